package com.ixvovo.ucomm.sns;

import android.content.Context;

public class Util {

    public static boolean isNetworkAvailable(Context context) {
        return com.thundersoft.selfportrait.util.Util.isNetworkAvailable(context);
    }
}
