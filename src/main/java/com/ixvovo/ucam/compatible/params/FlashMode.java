/*
 * Lists and sets flash modes on a Camera.Parameters object; cameraId is ignored.
 */
package com.ixvovo.ucam.compatible.params;

import android.hardware.Camera;

import com.ixvovo.ucam.utils.CameraUtils;

import java.util.List;

/** The flash mode parameter. It works alike on every camera, so all ids share one instance. */
public class FlashMode {
    private static final FlashMode sInstance = new FlashMode();

    public static FlashMode instance(int cameraId) {
        return sInstance;
    }

    /** null when the camera has no flash. */
    public List<String> getSupported(Camera.Parameters params) {
        return params.getSupportedFlashModes();
    }

    /** Leaves the parameters alone when the camera lacks the mode. */
    public void set(Camera.Parameters params, String mode) {
        // On a camera without flash the list is null, and CameraUtils.isSupported decides that
        // case. A set changes only this Parameters object until CameraProxy.setParameters applies
        // it.
        if (CameraUtils.isSupported(mode, getSupported(params))) {
            params.setFlashMode(mode);
        }
    }
}
