package com.ixvovo.ucam.modules.videocamera;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Build;

import com.ixvovo.ucam.compatible.ResolutionSize;

/** What recording must do differently on this device. */
public class VideoCompatible {
    /** Qualities tried, in this order, for a profile of a given frame size. */
    private static final int[] QUALITIES = {CamcorderProfile.QUALITY_HIGH,
            CamcorderProfile.QUALITY_1080P, CamcorderProfile.QUALITY_720P,
            CamcorderProfile.QUALITY_480P, CamcorderProfile.QUALITY_CIF,
            CamcorderProfile.QUALITY_QVGA, CamcorderProfile.QUALITY_QCIF,
            CamcorderProfile.QUALITY_LOW};
    private static VideoCompatible sInstance;

    public final boolean mIsHTCManufacturer = "HTC".equalsIgnoreCase(Build.MANUFACTURER);
    public final boolean mIsMotoManufacturer = "motorola".equalsIgnoreCase(Build.MANUFACTURER);
    /** Front cameras whose recordings come out mirrored; none known here. */
    public final boolean mIsFrontVerticalMirror = false;
    public final boolean mIsFrontAllMirror = false;
    /** Devices that need the audio source and encoder even for muted videos; none known here. */
    public final boolean mNeedSetAudioParameters = false;

    public static synchronized VideoCompatible instance() {
        if (sInstance == null) {
            sInstance = new VideoCompatible();
        }
        return sInstance;
    }

    public static boolean isBeforeICS() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /** Samsung devices other than the Galaxy S models handled by name. */
    public static boolean isSamsungVideoSpecial() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The device's high or low quality profile; null when it has none. */
    public CamcorderProfile getCamcorderProfile(int cameraId, boolean high) {
        return get(cameraId, high ? CamcorderProfile.QUALITY_HIGH : CamcorderProfile.QUALITY_LOW);
    }

    /** The profile recording width x height, else the high quality one. */
    public CamcorderProfile getCamcorderProfile(int cameraId, int width, int height) {
        for (int quality : QUALITIES) {
            CamcorderProfile profile = get(cameraId, quality);
            if (profile != null && profile.videoFrameWidth == width
                    && profile.videoFrameHeight == height) {
                return profile;
            }
        }
        return get(cameraId, CamcorderProfile.QUALITY_HIGH);
    }

    private static CamcorderProfile get(int cameraId, int quality) {
        try {
            return CamcorderProfile.get(cameraId, quality);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The preview size for recording videoSize: the video size itself when the camera previews
     * at it, else the largest preview size of the same shape, else the current preview size.
     */
    public ResolutionSize getPreviewSizeForVideo(String videoSize, Camera.Parameters params,
            int cameraId) {
        ResolutionSize video = new ResolutionSize(videoSize);
        Camera.Size best = null;
        for (Camera.Size size : params.getSupportedPreviewSizes()) {
            if (size.width * video.height == size.height * video.width
                    && size.width <= video.width && (best == null || size.width > best.width)) {
                best = size;
            }
        }
        if (best == null) {
            best = params.getPreviewSize();
        }
        return new ResolutionSize(best.width + "x" + best.height);
    }
}
