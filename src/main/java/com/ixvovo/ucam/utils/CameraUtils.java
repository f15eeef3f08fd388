/*
 * Small camera parameter checks: list membership that treats a null list as unsupported, and the
 * platform's video snapshot flag.
 */
package com.ixvovo.ucam.utils;

import android.hardware.Camera;

import java.util.List;

public class CameraUtils {

    public static boolean isSupported(String value, List<String> supported) {
        return supported != null && supported.indexOf(value) >= 0;
    }

    public static boolean isVideoSnapshotSupported(Camera.Parameters params) {
        return params.isVideoSnapshotSupported();
    }
}
