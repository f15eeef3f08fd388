/*
 * Reads the preview size as a string and sets it from a ResolutionSize; cameraId is ignored.
 * getString yields the same form that ResolutionSize parses.
 */
package com.ixvovo.ucam.compatible.params;

import android.hardware.Camera;

import com.ixvovo.ucam.compatible.ResolutionSize;

/** The preview size parameter. It works alike on every camera, so all ids share one instance. */
public class PreviewSize {
    private static final PreviewSize sInstance = new PreviewSize();

    public static PreviewSize instance(int cameraId) {
        return sInstance;
    }

    /** "WIDTHxHEIGHT". */
    public String getString(Camera.Parameters params) {
        Camera.Size size = params.getPreviewSize();
        return size.width + "x" + size.height;
    }

    public void set(Camera.Parameters params, ResolutionSize size) {
        params.setPreviewSize(size.width, size.height);
    }
}
