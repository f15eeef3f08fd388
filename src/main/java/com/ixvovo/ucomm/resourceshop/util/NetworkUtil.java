/*
 * Passes the connectivity check through to the shared selfportrait Util, giving the shop its own
 * entry point.
 */
package com.ixvovo.ucomm.resourceshop.util;

import android.content.Context;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return com.thundersoft.selfportrait.util.Util.isNetworkAvailable(context);
    }
}
