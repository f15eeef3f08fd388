package com.ixvovo.ucomm.stat;

import android.content.Context;

// SHELL: the shared StatApi lands on main; replace at merge.
public class StatApi {
    public static void onEvent(Context context, String event, String label) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
