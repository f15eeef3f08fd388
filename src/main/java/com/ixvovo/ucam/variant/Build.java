/*
 * Fixed answers for the plain variant: every carrier and OEM check returns false and the only
 * Switch, UMENG_PUSH, is on.
 */
package com.ixvovo.ucam.variant;

/**
 * Build-variant flags. This is the plain variant: no carrier or OEM build, and Umeng push on (the
 * user can still turn it off with "sf_pref_xiaomi_push_message_onoff_key").
 */
public class Build {

    /** A feature that a variant switches on or off. */
    public static class Switch {
        private final boolean mOn;

        /**
         * The constructor is package-private, so switches can only be made inside this package.
         */
        Switch(boolean on) {
            mOn = on;
        }

        public boolean isOn() {
            return mOn;
        }
    }

    public static final Switch UMENG_PUSH = new Switch(true);

    public static boolean isPepper() {
        return false;
    }

    public static boolean isQrd() {
        return false;
    }

    public static boolean isKDDI() {
        return false;
    }

    public static boolean isDocomo() {
        return false;
    }

    public static boolean isSourceNext() {
        return false;
    }
}
