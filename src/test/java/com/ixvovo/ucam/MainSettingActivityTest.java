/*
 * Drives the main settings screen under Robolectric and checks that each control's effect lands
 * where its consumer looks for it. Two check boxes write "off" strings to the default shared
 * preferences. The brightness switch and seek bar write a boolean and set the window brightness.
 * The shake bar sets a static threshold on LauncherService, which the service restores from
 * storage when it is created, and the other-settings row starts SettingOtherActivity.
 */
package com.ixvovo.ucam;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

import com.ixvovo.ucam.settings.widget.SettingOtherActivity;
import com.ixvovo.ucam.variant.LauncherService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each row writes its value where and as its reader reads it. */
@RunWith(RobolectricTestRunner.class)
public class MainSettingActivityTest {

    @Test
    public void rowsWriteWhatTheirReadersRead() {
        MainSettingActivity activity = Robolectric.buildActivity(MainSettingActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        // The reads fall back to "on", so the asserts fail unless a click actually wrote "off"
        // under each key.
        activity.findViewById(R.id.cb_push_message).performClick();
        activity.findViewById(R.id.cb_app_update).performClick();
        assertEquals("off", prefs.getString("sf_pref_xiaomi_push_message_onoff_key", "on"));
        assertEquals("off", prefs.getString("sf_pref_app_update_onoff_key", "on"));

        activity.findViewById(R.id.cb_system_brightness).performClick();
        ((SeekBar) activity.findViewById(R.id.sb_brightness)).setProgress(2);
        assertFalse(prefs.getBoolean("sf_pref_camera_screen_assystembrightness_key", true));
        // Progress 2 on the brightness bar must give a window brightness of 0.3, within 0.001.
        assertEquals(0.3f, activity.getWindow().getAttributes().screenBrightness, 0.001f);

        ((SeekBar) activity.findViewById(R.id.sb_shake)).setProgress(25);
        // Progress 25 on the shake bar becomes a threshold of 15 at once, written straight into
        // the static field.
        assertEquals(15, LauncherService.mShakeThreshold);
        // Zeroing the static and then creating the service shows that the service computes 15
        // again from what the bar stored, rather than keeping the value the bar wrote.
        LauncherService.mShakeThreshold = 0;
        Robolectric.buildService(LauncherService.class).create();
        assertEquals(15, LauncherService.mShakeThreshold);

        activity.findViewById(R.id.tv_setting_other).performClick();
        assertEquals(SettingOtherActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
