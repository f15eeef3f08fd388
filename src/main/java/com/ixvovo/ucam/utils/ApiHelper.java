package com.ixvovo.ucam.utils;

import android.os.Build;

/** Platform capabilities by API level. */
public class ApiHelper {
    /** Zoom keeps working while recording from Ice Cream Sandwich on. */
    public static final boolean HAS_ZOOM_WHEN_RECORDING =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
}
