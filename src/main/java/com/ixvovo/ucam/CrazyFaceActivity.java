package com.ixvovo.ucam;

import android.app.Activity;

// SHELL: the owner's CrazyFaceActivity replaces this at merge.
public class CrazyFaceActivity extends Activity {
}
