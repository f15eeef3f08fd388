package com.ixvovo.ucam;

import android.app.Activity;

// SHELL: the owner's CameraActivity replaces this at merge.
public class CameraActivity extends Activity {
}
