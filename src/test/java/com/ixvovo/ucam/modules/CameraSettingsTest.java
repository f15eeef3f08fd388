/*
 * Checks the video module's settings against the device that CameraDeviceTest sets up. It covers
 * which preferences survive the camera's supported values and how stored values reach the camera
 * parameters. It also covers three ways of changing settings: the flash list, the advanced
 * settings list and the arc-shaped PhaseSeekBar. Every test calls start first and reads results
 * back from deviceParameters, the shadow recorder or the module's preference group.
 */
package com.ixvovo.ucam.modules;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaActionSound;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvovo.ucam.R;
import com.ixvovo.ucam.settings.ComboPreferences;
import com.ixvovo.ucam.settings.IconListPreference;
import com.ixvovo.ucam.ui.PhaseSeekBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaActionSound;

import java.util.Arrays;

public class CameraSettingsTest extends CameraDeviceTest {

    private ListView list(int id) {
        return (ListView) mActivity.findViewById(id);
    }

    /**
     * Builds a fresh row view from the adapter rather than reading an on-screen child, so the text
     * is what the adapter renders for that position even before layout.
     */
    private String rowText(int listId, int textId, int position) {
        ListView list = list(listId);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId))
                .getText().toString();
    }

    @Test
    public void settingsKeepWhatTheCameraSupportsAndApplyTheStoredValues() {
        // The device lists "auto,1,2" for six more settings before start. Any of them missing from
        // the preference group afterwards was dropped by the module, not by the device.
        Camera.Parameters device = deviceParameters();
        for (String name : new String[] {"scene-mode", "iso", "contrast", "sharpness",
                "saturation", "antibanding"}) {
            device.set(name + "-values", "auto,1,2");
        }
        // Stored before start so the module applies them when it opens the camera; sharpness "9"
        // is outside the device's listed values.
        ComboPreferences.get(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_camera_whitebalance_key", "daylight")
                .putString("pref_camera_coloreffect_key", "mono")
                .putString("pref_camera_exposure_key", "1")
                .putString("pref_camera_contrast_key", "2")
                .putString("pref_camera_sharpness_key", "9")
                .putString("pref_camera_saturation_key", "1")
                .putString("pref_camera_antibanding_key", "2")
                .putString("pref_camera_video_flashmode_key", "torch").commit();
        start();
        IconListPreference flash = (IconListPreference) mModule.mPreferenceGroup
                .findPreference("pref_camera_video_flashmode_key");
        // Only the device's two flash modes stay as entries.
        assertEquals("[off, torch]", Arrays.toString(flash.getEntryValues()));
        // Frame sizes come out largest first, the reverse of the device's preview-size list.
        assertEquals("[1280x720, 640x480, 320x240]", Arrays.toString(mModule.mPreferenceGroup
                .findPreference("pref_video_framesize_key").getEntryValues()));
        assertNotNull(mModule.mPreferenceGroup.findPreference("pref_video_mute_key"));
        // These keys are absent from the group even though the device lists values for most of
        // them.
        for (String key : new String[] {"scenemode", "iso", "exposure", "contrast", "sharpness",
                "saturation"}) {
            assertNull(key, mModule.mPreferenceGroup.findPreference("pref_camera_" + key + "_key"));
        }
        // Stored values reach the camera even where no preference is shown. Contrast "2" and
        // saturation "1" are applied, sharpness "9" is not, and exposure "1" arrives as
        // compensation 1.
        assertEquals("daylight", device.getWhiteBalance());
        assertEquals("mono", device.getColorEffect());
        assertEquals(1, device.getExposureCompensation());
        assertEquals("2", device.get("contrast"));
        assertNull(device.get("sharpness"));
        assertEquals("1", device.get("saturation"));
        assertEquals("2", device.getAntibanding());
        assertEquals("torch", device.getFlashMode());

        // A capture intent gets no frame-size preference; VideoRecordingTest shows that the size
        // then follows the quality extra or the high profile.
        start(new Intent(MediaStore.ACTION_VIDEO_CAPTURE));
        assertNull(mModule.mPreferenceGroup.findPreference("pref_video_framesize_key"));
    }

    @Test
    public void flashListStoresAppliesAndShowsThePickedMode() {
        start();
        TextView flashButton = (TextView) mActivity.findViewById(R.id.top_flash_button);
        flashButton.performClick();
        assertTrue(shown(R.id.flash_list));
        // Two rows for the two supported modes, with "Off" first while off is selected.
        assertEquals(2, list(R.id.flash_list).getCount());
        assertEquals("Off", rowText(R.id.flash_list, R.id.flash_txt, 0));
        // Picking position 1 hides the list, applies torch to the camera and changes the button's
        // top drawable to the keep icon.
        list(R.id.flash_list).performItemClick(null, 1, 0);
        assertFalse(shown(R.id.flash_list));
        assertEquals("torch", deviceParameters().getFlashMode());
        assertEquals(R.drawable.ic_top_flash_keep_select,
                shadowOf(flashButton.getCompoundDrawables()[1]).getCreatedFromResId());

        flashButton.performClick();
        // After torch is picked the first row reads "Torch", so the list puts the current mode at
        // the top.
        assertEquals("Torch", rowText(R.id.flash_list, R.id.flash_txt, 0));
        // A click on the shutter layout also closes an open flash list.
        mActivity.findViewById(R.id.shutter_button_layout).performClick();
        assertFalse(shown(R.id.flash_list));
    }

    @Test
    public void advancedSettingsMuteReachesTheRecorder() {
        start();
        // The first recording captures from the microphone; the next click stops it.
        clickShutter();
        assertEquals(MediaRecorder.AudioSource.MIC, shadowRecorder().getAudioSource());
        clickShutter();
        mActivity.findViewById(R.id.btn_advance_settings).performClick();
        ListView settings = list(R.id.setting_list);
        // Row 0 is the mute check box; clicking it checks the box, as seen in a freshly built row
        // view.
        settings.performItemClick(null, 0, 0);
        assertTrue(((CheckBox) settings.getAdapter().getView(0, null, settings)
                .findViewById(R.id.setting_checkbox)).isChecked());
        settings.performItemClick(null, 1, 0);
        assertEquals("com.ixvovo.ucam.MainSettingActivity",
                shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
        // While the settings list is open, this shutter click only closes it and no recording
        // starts.
        clickShutter();
        assertFalse(shown(R.id.setting_list));
        assertFalse(mModule.mMediaRecorderRecording);
        // The start sound's play count is taken before the muted recording. An unchanged count
        // afterwards shows that the muted start played no sound, and the recorder's audio source
        // stays 0 instead of MIC.
        int sounds = ShadowMediaActionSound.getPlayCount(MediaActionSound.START_VIDEO_RECORDING);
        clickShutter();
        assertEquals(0, shadowRecorder().getAudioSource());
        assertEquals(sounds,
                ShadowMediaActionSound.getPlayCount(MediaActionSound.START_VIDEO_RECORDING));
    }

    /**
     * Sends one touch event at x, y in the bar's own coordinates, with down time and event time
     * both set to now.
     */
    private void touch(PhaseSeekBar bar, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Opens the arc from the top settings button and runs 1.5 s of looper time, so whatever it
     * posts while opening has run before any touch lands.
     */
    private PhaseSeekBar openArcSettings() {
        mActivity.findViewById(R.id.top_setting_button).performClick();
        PhaseSeekBar bar = mActivity.mArcTopSettings;
        assertTrue(bar.isShown());
        idle(1500);
        return bar;
    }

    @Test
    public void arcSettingsSelectValuesThatHoldAfterAResumeAndResetToTheDefaults() {
        start();
        PhaseSeekBar bar = openArcSettings();
        // 300 x 400 dip at density 1; 35-pixel columns from the right, their bottom 80 above the
        // bar's, values from the bottom up: frame size (3 values), white balance (3), colour
        // effect (2), reset.
        touch(bar, MotionEvent.ACTION_DOWN, 240, 230);
        // By the layout above, x 240 falls in the white-balance column and y 230 on its third
        // value, daylight; a down and an up select it.
        touch(bar, MotionEvent.ACTION_UP, 240, 230);
        assertEquals("daylight", deviceParameters().getWhiteBalance());
        // The same height in the rightmost, frame-size column picks that column's third value,
        // 320x240.
        touch(bar, MotionEvent.ACTION_DOWN, 280, 230);
        touch(bar, MotionEvent.ACTION_UP, 280, 230);
        // Pausing and resuming before recording shows the pick was stored, not just applied: the
        // next recording is 320 wide.
        mController.pause().resume();
        idle(1500);
        clickShutter();
        assertEquals(320, shadowRecorder().getVideoWidth());
        clickShutter();
        bar = openArcSettings();
        // A down alone on the reset column at once restores auto white balance and the 1280x720
        // preview.
        touch(bar, MotionEvent.ACTION_DOWN, 170, 300);
        assertEquals("auto", deviceParameters().getWhiteBalance());
        assertEquals(1280, deviceParameters().getPreviewSize().width);
        // A down at the corner, outside every column, closes the arc once the looper has run.
        touch(bar, MotionEvent.ACTION_DOWN, 10, 10);
        idle(1500);
        assertFalse(bar.isShown());
    }
}
