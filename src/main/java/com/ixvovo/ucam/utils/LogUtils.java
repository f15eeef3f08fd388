/*
 * Thin wrappers over android.util.Log at debug and error level, plus a dump of all camera
 * parameters as their flattened key=value string under the CameraParameters tag.
 */
package com.ixvovo.ucam.utils;

import android.hardware.Camera;
import android.util.Log;

public class LogUtils {

    /** msg is a String.format pattern when args are given, else the message itself. */
    public static void debug(String tag, String msg, Object... args) {
        // String.format uses the default locale here, and a message with no arguments is logged
        // unformatted, so a stray % in it is harmless.
        Log.d(tag, args.length == 0 ? msg : String.format(msg, args));
    }

    public static void debug(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void dumpParameters(Camera.Parameters parameters) {
        Log.d("CameraParameters", parameters.flatten());
    }
}
