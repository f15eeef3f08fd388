/*
 * Converts the platform's Camera.Size values to ResolutionSize and back for the picture size;
 * cameraId is ignored.
 */
package com.ixvovo.ucam.compatible.params;

import android.hardware.Camera;

import com.ixvovo.ucam.compatible.ResolutionSize;

import java.util.ArrayList;
import java.util.List;

/** The picture size parameter. It works alike on every camera, so all ids share one instance. */
public class PictureSize {
    private static final PictureSize sInstance = new PictureSize();

    public static PictureSize instance(int cameraId) {
        return sInstance;
    }

    public ResolutionSize get(Camera.Parameters params) {
        Camera.Size size = params.getPictureSize();
        // Goes through the "WIDTHxHEIGHT" string because ResolutionSize is built only from one.
        return new ResolutionSize(size.width + "x" + size.height);
    }

    public List<ResolutionSize> getSupported(Camera.Parameters params) {
        List<ResolutionSize> sizes = new ArrayList<ResolutionSize>();
        // Keeps the platform's order of sizes.
        for (Camera.Size size : params.getSupportedPictureSizes()) {
            sizes.add(new ResolutionSize(size.width + "x" + size.height));
        }
        return sizes;
    }

    public void set(Camera.Parameters params, ResolutionSize size) {
        // Takes effect on the camera only after CameraProxy.setParameters.
        params.setPictureSize(size.width, size.height);
    }
}
