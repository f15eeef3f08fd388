/*
 * A holder with public mutable fields that the constructor fills once; all values, nulls included,
 * are stored exactly as given, and no copy of the icons array is made.
 */
package com.ixvovo.ucam.utils;

/**
 * A promoted app: its statistics tag, package and launch activity, its icons (drawable ids, may be
 * null), and this app's own screen for it when it is not installed.
 */
public class NativeApp {
    public String umengTag;
    public String packName;
    public String launchAct;
    public int[] icons;
    public Class<?> mCls;

    public NativeApp(String umengTag, String packName, String launchAct, int[] icons, Class<?> cls) {
        this.umengTag = umengTag;
        this.packName = packName;
        this.launchAct = launchAct;
        this.icons = icons;
        mCls = cls;
    }
}
