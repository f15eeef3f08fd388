package com.ixvovo.ugallery.util;

import android.content.Context;

/** SHELL: the network check belongs to the shared classes; this lets the gallery compile. */
public class Util {
    public static boolean isNetworkAvailable(Context context) {
        return false;
    }
}
