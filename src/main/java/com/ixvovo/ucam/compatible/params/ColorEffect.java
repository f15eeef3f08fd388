/*
 * Reads, lists and sets the colour effect on a Camera.Parameters object; cameraId is ignored.
 */
package com.ixvovo.ucam.compatible.params;

import android.hardware.Camera;

import java.util.List;

/** The colour effect parameter. It works alike on every camera, so all ids share one instance. */
public class ColorEffect {
    private static final ColorEffect sInstance = new ColorEffect();

    public static ColorEffect instance(int cameraId) {
        return sInstance;
    }

    public String get(Camera.Parameters params) {
        return params.getColorEffect();
    }

    /** No effect. */
    public String getDefault(Camera.Parameters params) {
        return Camera.Parameters.EFFECT_NONE;
    }

    public List<String> getSupported(Camera.Parameters params) {
        return params.getSupportedColorEffects();
    }

    public void set(Camera.Parameters params, String effect) {
        // Changes only this Parameters object; the camera sees it after CameraProxy.setParameters.
        params.setColorEffect(effect);
    }
}
