/*
 * Compares the device's normalized model string against known model names so that compatibility
 * checks can branch per device. Every check normalizes Build.MODEL again, then matches it by
 * prefix, by exact value or by pattern.
 */
package com.ixvovo.ucam.compatible;

import android.os.Build;

/**
 * Device models, named as the compatibility checks compare them: android.os.Build.MODEL with
 * spaces and '-' turned into '_', so "GT-I9000" is "GT_I9000" and "Nexus 7" is "Nexus_7".
 */
public class Models {

    public static String getModel() {
        return Build.MODEL.replace(' ', '_').replace('-', '_');
    }

    public static boolean isInhon() {
        // Upper-cased first, so any letter case of the prefix matches.
        return getModel().toUpperCase().startsWith("INHON");
    }

    /** Meizu MX2 family: M030, M032 and the like. */
    public static boolean isMeizuM03X() {
        // matches needs the whole string: "M032" matches, while "M03" and "M0321" do not.
        return getModel().matches("M03\\d");
    }

    public static boolean isSamsungGalaxyS() {
        // The prefix catches model suffixes (for example "GT_I9000T"); the second name must match
        // exactly.
        return getModel().startsWith("GT_I9000") || "SC_02B".equals(getModel());
    }

    public static boolean isSamsungGalaxySII() {
        return getModel().startsWith("GT_I910") || "SC_02C".equals(getModel());
    }

    public static boolean isSamsungGalaxySIII() {
        return getModel().startsWith("GT_I930") || "SC_06D".equals(getModel());
    }

    /** Galaxy S6 and S6 edge. */
    public static boolean isSamsungGalaxySVI() {
        return getModel().startsWith("SM_G920") || getModel().startsWith("SM_G925");
    }
}
