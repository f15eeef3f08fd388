/*
 * Tells whether the device's primary ABI is the plain armeabi one; every other ABI, x86 included,
 * gives false.
 */
package com.ixvovo.ucam.utils;

import android.os.Build;

public class CompatibilityUtil {

    /** ARMv5 and ARMv6 processors report the plain "armeabi" ABI; ARMv7 reports "armeabi-v7a". */
    public static boolean isARMV5orV6() {
        return "armeabi".equals(Build.CPU_ABI);
    }
}
