package com.ixvovo.ucam.utils;

import android.content.Context;

// SHELL: the shared AppUtils lands on main; replace at merge.
public class AppUtils {
    public static String PackageNameAizipai = "";
    public static String PackageNameCrazyEmoji = "";

    public static boolean isAppInstalled(String packageName, Context context) {
        throw new UnsupportedOperationException("shell");
    }

    public static void launchAizipai() {
        throw new UnsupportedOperationException("shell");
    }
}
