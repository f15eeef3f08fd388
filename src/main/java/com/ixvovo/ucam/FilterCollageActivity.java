package com.ixvovo.ucam;

import android.app.Activity;

// SHELL: the owner's FilterCollageActivity replaces this at merge.
public class FilterCollageActivity extends Activity {
}
