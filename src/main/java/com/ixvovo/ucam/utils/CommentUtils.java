/*
 * Gathers unrelated helpers. The launch count and once-a-day marker behind the rating prompt live
 * in the prompt's shared preferences, and the rest are version, brightness, storage size, snapshot
 * size and camera orientation queries. initPraiseVariable has to run once per launch for its count
 * to mean launches. isTodayJumpDialog and setTodayJumpStateTrue share one key holding the day as a
 * yyyyMMdd string.
 */
package com.ixvovo.ucam.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.StatFs;
import android.view.WindowManager;

import com.ixvovo.ucam.CameraApp;
import com.ixvovo.ucam.compatible.ResolutionSize;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommentUtils {

    /** The rating prompt's preferences, as MainActivity reads them. */
    private static final String PRAISE_PREFS = "likeapp20151104";
    private static final String KEY_LAUNCH_COUNT = "launchCountIn7days";
    private static final String KEY_FIRST_LAUNCH = "firstLaunchTimeIn7days";
    private static final String KEY_JUMP_DAY = "jumpDialogDay";
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms; the L makes the product a long.
     */
    private static final long SEVEN_DAYS = 7L * 24 * 60 * 60 * 1000;

    public static boolean isChinese() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    /**
     * Counts this launch for the rating prompt. The count covers seven days from the first launch
     * it counted; after them it starts again at 1.
     */
    public static void initPraiseVariable(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PRAISE_PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // With nothing stored, first is 0, so now - first exceeds seven days and the first run
        // opens a window with count 1.
        long first = sp.getLong(KEY_FIRST_LAUNCH, 0);
        int count = sp.getInt(KEY_LAUNCH_COUNT, 0) + 1;
        // Example: with the window started on day 0 and count 4, a launch on day 3 stores count 5
        // and the same start, while a launch on day 8 resets the start to day 8 and the count to
        // 1. A clock set backwards makes the difference negative, so counting continues in the old
        // window.
        if (now - first >= SEVEN_DAYS) {
            first = now;
            count = 1;
        }
        sp.edit().putLong(KEY_FIRST_LAUNCH, first).putInt(KEY_LAUNCH_COUNT, count).commit();
    }

    /** Whether the rating prompt was already shown today. */
    public static boolean isTodayJumpDialog(SharedPreferences sp) {
        // Calling equals on today's string is null-safe: a missing key gives null and the result
        // is false. The day follows the device's default time zone.
        return today().equals(sp.getString(KEY_JUMP_DAY, null));
    }

    public static void setTodayJumpStateTrue(SharedPreferences sp) {
        sp.edit().putString(KEY_JUMP_DAY, today()).commit();
    }

    private static String today() {
        // Locale.US keeps the digits ASCII whatever the device language, so stored and compared
        // strings match.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** The installed version name. */
    public static String getPackageVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Lookup of the app's own package is not expected to fail; if it does, the checked
            // exception is rethrown unchecked instead of returning null.
            throw new IllegalStateException(e);
        }
    }

    /** brightness: 0 (darkest) to 1 (brightest), for this window only. */
    public static void setScreenBrightness(Activity activity, float brightness) {
        // setAttributes is the call that applies the changed brightness to the window.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness;
        activity.getWindow().setAttributes(lp);
    }

    /** Total and available bytes of the storage that holds the save folder. */
    @SuppressWarnings("deprecation")
    public static long[] calculateSDSize(Context context) {
        StatFs stat = new StatFs(StorageUtils.getImageDirectory());
        // Example: 4096-byte blocks, 1,000,000 in total and 250,000 available give {4,096,000,000,
        // 1,024,000,000}; blockSize is a long, so the products do not overflow int.
        long blockSize = stat.getBlockSize();
        return new long[] {blockSize * stat.getBlockCount(), blockSize * stat.getAvailableBlocks()};
    }

    /**
     * The widest size with the target aspect ratio (width / height), else the widest size of all;
     * null without sizes.
     */
    public static ResolutionSize getOptimalVideoSnapshotPictureSize(List<ResolutionSize> sizes,
            double targetRatio) {
        if (sizes == null) {
            return null;
        }
        ResolutionSize optimal = null;
        for (ResolutionSize size : sizes) {
            // The 0.001 tolerance accepts sizes whose integer sides only approximate the ratio.
            // For a 4/3 target, 1440×1080 passes and 1280×720 (1.777…) does not; among matches,
            // the strictly widest wins.
            if (Math.abs((double) size.width / size.height - targetRatio) <= 0.001
                    && (optimal == null || size.width > optimal.width)) {
                optimal = size;
            }
        }
        // No size matched the ratio, so the widest size overall is taken. On equal widths the
        // earlier size stays, and an empty list gives null.
        if (optimal == null) {
            for (ResolutionSize size : sizes) {
                if (optimal == null || size.width > optimal.width) {
                    optimal = size;
                }
            }
        }
        return optimal;
    }

    /**
     * Whether the camera's picture stands a quarter turn off the screen as the display is turned,
     * so that the preview's width and height swap on screen.
     */
    public static boolean calcNeedRevert(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        WindowManager wm = (WindowManager) CameraApp.getAppContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // getRotation returns 0 to 3 quarter turns, so multiplying by 90 gives degrees.
        int displayDegrees = wm.getDefaultDisplay().getRotation() * 90;
        // Example: a sensor at 90 with the display at rotation 0 gives (90 + 360) % 180 = 90, so
        // true; with the display at 90 degrees it gives 0, so false. The + 360 keeps the left
        // operand non-negative.
        return (info.orientation - displayDegrees + 360) % 180 != 0;
    }
}
