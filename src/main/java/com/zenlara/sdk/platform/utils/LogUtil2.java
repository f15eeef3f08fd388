/*
 * Forwards debug messages to the Android log unchanged, under the caller's tag.
 */
package com.zenlara.sdk.platform.utils;

import android.util.Log;

public class LogUtil2 {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
