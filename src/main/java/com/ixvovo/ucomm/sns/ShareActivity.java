package com.ixvovo.ucomm.sns;

import android.app.Activity;

/** SHELL: the sharing screen is the sharing issue's; this lets ViewImage compile until it lands. */
public class ShareActivity extends Activity {
}
