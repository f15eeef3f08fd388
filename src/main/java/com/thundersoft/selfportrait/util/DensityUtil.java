/*
 * Converts a length in dp to whole pixels using the current display's density.
 */
package com.thundersoft.selfportrait.util;

import android.content.Context;

public class DensityUtil {

    /** dp in pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds the result: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0,
        // so 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
