package com.ixvovo.ucam.modules.videocamera;

import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.ixvovo.ucam.compatible.Models;
import com.ixvovo.ucam.compatible.params.PreviewSize;
import com.thundersoft.selfportrait.util.Util;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

public class VideoUtils {

    /** Fades between full and faint and back, endlessly; one way takes duration ms. */
    public static Animation createFlickerAnimation(int duration) {
        Animation animation = new AlphaAnimation(1.0f, 0.2f);
        animation.setDuration(duration);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }

    /** Whether recordings carry their orientation (MediaRecorder.setOrientationHint). */
    public static boolean getOrientationRecordable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /** The models whose preview is stopped after recording and must be started again. */
    public static boolean isNeedStartPreviewAfterRecording() {
        return Arrays.asList("QRD_8625DSDS", "msm8660_surf", "SM_N900S")
                .contains(Models.getModel());
    }

    public static String convertOutputFormatToFileExt(int outputFileFormat) {
        return outputFileFormat == MediaRecorder.OutputFormat.MPEG_4 ? ".mp4" : ".3gp";
    }

    public static String convertOutputFormatToMimeType(int outputFileFormat) {
        return outputFileFormat == MediaRecorder.OutputFormat.MPEG_4 ? "video/mp4" : "video/3gpp";
    }

    /**
     * The frame size of the high quality profile (the current preview size without one), stored
     * as the "pref_video_framesize_key" setting; the preview takes the size that suits it.
     */
    public static String initialVideoFrameSize(Camera.Parameters params, int cameraId,
            SharedPreferences preferences) {
        String size = initialVideoInterfaceFrameSize(params, cameraId,
                VideoCompatible.instance().getCamcorderProfile(cameraId, true));
        PreviewSize.instance(cameraId).set(params,
                VideoCompatible.instance().getPreviewSizeForVideo(size, params, cameraId));
        preferences.edit().putString("pref_video_framesize_key", size).apply();
        return size;
    }

    /**
     * The frame size for a capture intent: that of the profile chosen from the caller's quality
     * (the current preview size without one); the setting is left as it is.
     */
    public static String initialVideoInterfaceFrameSize(Camera.Parameters params, int cameraId,
            CamcorderProfile profile) {
        return profile != null ? profile.videoFrameWidth + "x" + profile.videoFrameHeight
                : PreviewSize.instance(cameraId).getString(params);
    }

    /** "mm:ss", "h:mm:ss" from an hour on, with ".cc" hundredths when asked. */
    public static String millisecondToTimeString(long milliSeconds, boolean displayCentiSeconds) {
        long seconds = milliSeconds / 1000;
        long hours = seconds / 3600;
        String text = hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        if (displayCentiSeconds) {
            text += String.format(Locale.US, ".%02d", milliSeconds % 1000 / 10);
        }
        return text;
    }

    /** Deletes the file at path when the recorder left it empty. */
    public static void cleanupEmptyFile(String path) {
        if (path != null) {
            File f = new File(path);
            if (f.length() == 0) {
                f.delete();
            }
        }
    }

    public static void closeVideoFileDescriptor(ParcelFileDescriptor descriptor) {
        Util.closeSilently(descriptor);
    }

    public static void deleteVideoFile(String path) {
        new File(path).delete();
    }
}
