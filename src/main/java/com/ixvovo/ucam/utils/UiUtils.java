/*
 * Small helpers over the application context: the build's channel name, the screen size in pixels,
 * a network check, handing an APK to the installer, and filling a camera's GPS parameters from a
 * Location and a capture time.
 */
package com.ixvovo.ucam.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.Location;
import android.net.Uri;

import com.ixvovo.ucam.CameraApp;
import com.thundersoft.selfportrait.util.Util;

import java.io.File;

public class UiUtils {

    /**
     * The distribution channel (one of com.ixvovo.Channels) from the manifest's "UMENG_CHANNEL"
     * meta-data. aapt keeps a number such as "91" as an integer, so the value is read as an object.
     */
    public static String sChannelName() {
        Context context = CameraApp.getAppContext();
        try {
            // metaData is null when the manifest has no meta-data at all. A missing key yields the
            // text "null" through String.valueOf.
            return String.valueOf(context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.get("UMENG_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the running app's own package should not fail, so the checked exception
            // is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The size in the current orientation, taken from the application resources' display metrics.
     */
    public static int screenWidth() {
        return CameraApp.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenHeight() {
        return CameraApp.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isNetworkAvailable(Context context) {
        return Util.isNetworkAvailable(context);
    }

    /** Opens the package installer on the APK at path. */
    public static void installApp(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK is needed when context is not an Activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Tags the next picture with the location, if one is known, and the time (in seconds). */
    public static void setGpsParameters(Camera.Parameters params, Location loc, long time) {
        // Clears GPS data left from an earlier shot, so a picture taken without a location carries
        // only the timestamp.
        params.removeGpsData();
        // time is in milliseconds, so 1500000 ms becomes 1500 s. The fix's own time overwrites it
        // below when that time is known.
        params.setGpsTimestamp(time / 1000);
        // A fix at exactly 0,0 is treated as no fix.
        if (loc != null && (loc.getLatitude() != 0 || loc.getLongitude() != 0)) {
            params.setGpsLatitude(loc.getLatitude());
            params.setGpsLongitude(loc.getLongitude());
            // The provider name is upper-cased, e.g. "gps" becomes "GPS".
            params.setGpsProcessingMethod(loc.getProvider().toUpperCase());
            params.setGpsAltitude(loc.hasAltitude() ? loc.getAltitude() : 0);
            if (loc.getTime() != 0) {
                params.setGpsTimestamp(loc.getTime() / 1000);
            }
        }
    }
}
