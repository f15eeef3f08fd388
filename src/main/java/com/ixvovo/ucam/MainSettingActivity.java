package com.ixvovo.ucam;

import android.app.Activity;

// SHELL: the owner's MainSettingActivity replaces this at merge.
public class MainSettingActivity extends Activity {
}
