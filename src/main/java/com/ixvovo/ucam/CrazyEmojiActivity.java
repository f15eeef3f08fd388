package com.ixvovo.ucam;

import android.app.Activity;

// SHELL: the owner's CrazyEmojiActivity replaces this at merge.
public class CrazyEmojiActivity extends Activity {
}
