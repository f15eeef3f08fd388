/*
 * Holds two static helpers. One asks the connectivity service whether an active network exists and
 * is connected. The other closes any Closeable, returning at once on null and ignoring an
 * IOException from close.
 */
package com.thundersoft.selfportrait.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.Closeable;
import java.io.IOException;

public class Util {

    /** Whether a network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null, which reads as unavailable rather than
        // throwing.
        return info != null && info.isConnected();
    }

    public static void closeSilently(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
        }
    }
}
