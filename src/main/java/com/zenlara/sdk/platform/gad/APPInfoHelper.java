/*
 * Answers the ad SDK's queries about the hosting app from the package manager. Every getter takes
 * a Context and a second string, but only getAppId uses the string, as the default when the
 * manifest meta-data has no GDT_APP_ID key. getAppId and getAppVersion share packageInfo, which
 * requests meta-data and rethrows a missing package as an unchecked IllegalStateException.
 */
package com.zenlara.sdk.platform.gad;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app for the GDT SDK: id from the manifest's meta-data, name as the user sees it (the label),
 * real name the unique package name. {@code s} is the SDK's own guess.
 */
public class APPInfoHelper {

    public static String getAppId(Context context, String s) {
        return packageInfo(context).applicationInfo.metaData.getString("GDT_APP_ID", s);
    }

    public static String getAppName(Context context, String s) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAppRealName(Context context, String s) {
        return context.getPackageName();
    }

    public static String getAppVersion(Context context, String s) {
        return packageInfo(context).versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
