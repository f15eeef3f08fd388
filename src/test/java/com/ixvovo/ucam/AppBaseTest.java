/*
 * Checks two app-wide behaviours under Robolectric. AppConfig.isFirstLoadAfterUpdate must answer
 * true once per key, each key on its own, and true once more after the installed versionName
 * changes. ActivityBase.setScreenBrightness must leave the window on the system brightness by
 * default. It must copy the system setting into the window only after the follow-system preference
 * is turned off.
 */
package com.ixvovo.ucam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppBaseTest {

    @Test
    public void firstLoadIsTrueOncePerKeyAndVersion() {
        Context context = RuntimeEnvironment.getApplication();
        AppConfig config = AppConfig.getInstance();
        assertTrue(config.isFirstLoadAfterUpdate("ic_store_scenery"));
        assertFalse(config.isFirstLoadAfterUpdate("ic_store_scenery"));
        // A different key is unaffected by the first key's check.
        assertTrue(config.isFirstLoadAfterUpdate("likeapp20151104"));

        // Setting a new versionName on the shadowed package info makes the next check see an
        // update.
        shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).versionName = "2.0";
        assertTrue(config.isFirstLoadAfterUpdate("ic_store_scenery"));
        assertFalse(config.isFirstLoadAfterUpdate("ic_store_scenery"));
    }

    @Test
    public void brightnessAppliesOnlyWhenNotFollowingTheSystem() {
        ActivityBase activity = Robolectric.buildActivity(ActivityBase.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        activity.setScreenBrightness();
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, brightness(activity), 0);

        prefs.edit().putBoolean("sf_pref_camera_screen_assystembrightness_key", false).commit();
        // A system brightness of 128 must come out as exactly 0.5 in the window, since the
        // assertion's delta is 0.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        activity.setScreenBrightness();
        assertEquals(0.5f, brightness(activity), 0);
    }

    private static float brightness(ActivityBase activity) {
        return activity.getWindow().getAttributes().screenBrightness;
    }
}
