/*
 * Passes a camera id and quality level to the platform's media profiles to get the JPEG quality
 * for that camera.
 */
package com.ixvovo.ucam.compatible;

/** JPEG quality per camera, from the device's media profiles. */
public class CameraProfile {

    /** quality is android.media.CameraProfile's QUALITY_LOW (0), MEDIUM (1) or HIGH (2). */
    public static int getJpegEncodingQualityParameter(int cameraId, int quality) {
        return android.media.CameraProfile.getJpegEncodingQualityParameter(cameraId, quality);
    }
}
