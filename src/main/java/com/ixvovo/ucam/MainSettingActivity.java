/*
 * Binds each control on the settings screen to a default-preferences key, stored as strings or
 * booleans in the forms their readers parse. Every control is set from the stored value first and
 * only then gets its listener, so opening the screen writes nothing. A single seek-bar listener
 * serves both bars and tells them apart by identity. Brightness changes apply to this window at
 * once through ActivityBase.setScreenBrightness.
 */
package com.ixvovo.ucam;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.ixvovo.ucam.settings.widget.SettingOtherActivity;
import com.ixvovo.ucam.variant.Build;
import com.ixvovo.ucam.variant.LauncherService;

/**
 * The app settings opened from the home screen. Each row writes the default preferences under the
 * key and in the form that its reader (MainActivity, ActivityBase, LauncherService) takes.
 */
public class MainSettingActivity extends ActivityBase {
    private static final String KEY_SYSTEM_BRIGHTNESS = "sf_pref_camera_screen_assystembrightness_key";
    private static final String KEY_BRIGHTNESS = "sf_pref_camera_screen_brightness_key";
    private static final String KEY_SHAKE = "sf_pref_kddi_shake_adjust_key";
    // The shake bar runs from threshold SHAKE_MAX (left) down to SHAKE_MAX - 30 (right, most sensitive).
    private static final int SHAKE_MAX = 40;

    private SharedPreferences mPrefs;
    private SeekBar mBrightnessBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_setting);
        // Applies the stored brightness before the controls are bound.
        setScreenBrightness();
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        bindOnOff(R.id.cb_push_message, "sf_pref_xiaomi_push_message_onoff_key", "on");
        // The update switch defaults to "off" when the variant's Build reports isPepper, and to
        // "on" otherwise.
        bindOnOff(R.id.cb_app_update, "sf_pref_app_update_onoff_key", Build.isPepper() ? "off" : "on");

        mBrightnessBar = (SeekBar) findViewById(R.id.sb_brightness);
        // Maps a stored tenth to a bar step: "1.0" gives round(10) - 1 = 9, and "0.5" gives 4. The
        // listener writes (progress + 1) / 10, so the two directions round-trip.
        mBrightnessBar.setProgress(Math.round(Float.parseFloat(mPrefs.getString(KEY_BRIGHTNESS, "1.0")) * 10) - 1);
        mBrightnessBar.setOnSeekBarChangeListener(mSeekBarListener);
        CheckBox system = (CheckBox) findViewById(R.id.cb_system_brightness);
        // The default of true matches ActivityBase's default, so both agree when nothing is
        // stored.
        system.setChecked(mPrefs.getBoolean(KEY_SYSTEM_BRIGHTNESS, true));
        mBrightnessBar.setEnabled(!system.isChecked());
        system.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Committed before the bar is used, so setScreenBrightness reads the new state.
                mPrefs.edit().putBoolean(KEY_SYSTEM_BRIGHTNESS, checked).commit();
                mBrightnessBar.setEnabled(!checked);
                if (!checked) {
                    // The brightness shown on the bar is the one that applies from now on.
                    mSeekBarListener.onProgressChanged(mBrightnessBar, mBrightnessBar.getProgress(), false);
                }
            }
        });

        SeekBar shake = (SeekBar) findViewById(R.id.sb_shake);
        // Example: the default "20" gives step 20. The stored value is parsed as a float and
        // truncated, so "20.7" also gives 20.
        shake.setProgress(SHAKE_MAX - (int) Float.parseFloat(mPrefs.getString(KEY_SHAKE, "20")));
        shake.setOnSeekBarChangeListener(mSeekBarListener);

        findViewById(R.id.tv_setting_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainSettingActivity.this, SettingOtherActivity.class));
            }
        });
    }

    /** Stores "on" or "off" under key as the box is checked. */
    private void bindOnOff(int id, final String key, String defValue) {
        CheckBox box = (CheckBox) findViewById(id);
        // Any stored value other than "on" shows the box unchecked.
        box.setChecked("on".equals(mPrefs.getString(key, defValue)));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                mPrefs.edit().putString(key, checked ? "on" : "off").commit();
            }
        });
    }

    /**
     * Created as an instance field, so it already exists when onCreate hands it out. The same
     * listener serves the brightness and shake bars, and is also called directly by the
     * system-brightness box with fromUser false.
     */
    private final SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (bar == mBrightnessBar) {
                // Example: step 4 stores "0.5".
                mPrefs.edit().putString(KEY_BRIGHTNESS, String.valueOf((progress + 1) / 10f)).commit();
                // setScreenBrightness acts only while the system-brightness box is off, which is
                // also when the bar is enabled.
                setScreenBrightness();
            } else {
                // The running service takes the new threshold at once; a new one reads it from the key.
                LauncherService.mShakeThreshold = SHAKE_MAX - progress;
                // Stored as the integer's string, which the shake bar parses back in onCreate.
                mPrefs.edit().putString(KEY_SHAKE, String.valueOf(LauncherService.mShakeThreshold)).commit();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
        }
    };
}
