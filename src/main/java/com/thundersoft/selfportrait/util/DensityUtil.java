package com.thundersoft.selfportrait.util;

import android.content.Context;

// SHELL: the shared DensityUtil lands on main; replace at merge.
public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        throw new UnsupportedOperationException("shell");
    }
}
