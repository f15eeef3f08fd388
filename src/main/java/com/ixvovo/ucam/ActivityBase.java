/*
 * Applies the brightness setting to the current window for screens that extend this class. It does
 * this only when the user has turned off "as system brightness"; that setting defaults to true, so
 * by default nothing changes.
 */
package com.ixvovo.ucam;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import com.ixvovo.ucam.utils.CommentUtils;

/** The base of the app's screens. */
public class ActivityBase extends FragmentActivity {

    /**
     * When the brightness does not follow the system ("sf_pref_camera_screen_assystembrightness_key"
     * off), gives this window the brightness set in the settings, else the system's, rounded to a
     * tenth.
     */
    protected void setScreenBrightness() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (!prefs.getBoolean("sf_pref_camera_screen_assystembrightness_key", true)) {
            int system = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 0);
            // With no stored value, the system brightness 0–255 is scaled to a tenth: 128 gives
            // 128/255 = 0.502, times 10 is 5.02, which rounds to 5 and yields "0.5". The value is
            // kept as a string because MainSettingActivity writes it that way.
            String brightness = prefs.getString("sf_pref_camera_screen_brightness_key",
                    String.valueOf(Math.round(system / 255f * 10) / 10f));
            CommentUtils.setScreenBrightness(this, Float.parseFloat(brightness));
        }
    }
}
