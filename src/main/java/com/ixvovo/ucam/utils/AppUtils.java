/*
 * Checks, launches and opens store pages for a fixed set of promoted apps identified by package
 * name. Launches go through the application context with a new task, so they need no Activity,
 * while store pages and launchOrDownload do need one. openStorePage is the shared fallback for the
 * download methods, for launchOrDownload and for the rating prompt in NoticeDialog.
 */
package com.ixvovo.ucam.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ixvovo.ucam.CameraApp;

/** The promoted apps: whether one is installed, launching it, and its store page. */
public class AppUtils {
    public static final String PackageNameAizipai = "com.ixvovo.selfie";
    public static final String LaunchActivityAizipai = "com.ixvovo.selfie.StartActivity";
    public static final String PackageNameCrazyEmoji = "com.ixvovo.crazyemoji";
    public static final String LaunchActivityCrazyEmoji = "com.ixvovo.crazyemoji.StartActivity";
    /** The selfie app's APK, kept in AppConfig.RES_LOCAL_PATH to install it without the store. */
    public static final String LocalInitResApkName = "selfie.apk";

    public static final String PackageNameCrazyFace = "com.cam001.crazyface";
    public static final String PackageNameFilterCollage = "com.cam001.filtercollage";
    public static final String PackageNameHerCamera = "com.thundersoft.hz.selfportrait";
    /**
     * Appended to a package name to form the launch activity of the three apps that follow this
     * naming.
     */
    private static final String LAUNCH_ACTIVITY = ".StartActivity";

    public static boolean isAppInstalled(String packageName, Context context) {
        try {
            // A missing package throws NameNotFoundException, which is the false case; flags of 0
            // request no extra package details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchAizipai() {
        launch(PackageNameAizipai, LaunchActivityAizipai);
    }

    public static void launchCrazyFace() {
        launch(PackageNameCrazyFace, PackageNameCrazyFace + LAUNCH_ACTIVITY);
    }

    public static void launchFilterCollage() {
        launch(PackageNameFilterCollage, PackageNameFilterCollage + LAUNCH_ACTIVITY);
    }

    public static void launchHerCamera() {
        launch(PackageNameHerCamera, PackageNameHerCamera + LAUNCH_ACTIVITY);
    }

    public static void downloadCrazyEmoji(Activity activity) {
        openStorePage(activity, PackageNameCrazyEmoji);
    }

    public static void downloadHerCamera(Activity activity) {
        openStorePage(activity, PackageNameHerCamera);
    }

    /** finish: the calling screen closes once the store page is open. */
    public static void downloadFilterCollage(Activity activity, boolean finish) {
        openStorePage(activity, PackageNameFilterCollage);
        if (finish) {
            // The activity finishes after startActivity has been called, so the store page still
            // opens and the caller closes behind it.
            activity.finish();
        }
    }

    /**
     * Targets the named activity explicitly and does not check installation; if the app or
     * activity is absent, startActivity throws ActivityNotFoundException to the caller.
     */
    private static void launch(String packageName, String activityName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(packageName, activityName));
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is required because the start goes through the application context rather than
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CameraApp.getAppContext().startActivity(intent);
    }

    /** Launches the app when it is installed, else opens its store page. */
    public static void launchOrDownload(Activity activity, String packageName) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry, and that null selects the store page.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            openStorePage(activity, packageName);
        } else {
            activity.startActivity(intent);
        }
    }

    /** Without a store app nothing opens. */
    public static void openStorePage(Activity activity, String packageName) {
        try {
            // The package name is appended unescaped to the market details query; any app that
            // handles the market scheme may answer.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
        }
    }
}
