/*
 * Keeps one process-wide holder that owns at most one open android.hardware.Camera, wrapped in
 * CameraProxy. open releases any previous camera before opening the next; open and release are
 * synchronized on the holder, so they never interleave. Modules work through the proxy, which
 * passes each call straight to the camera. Camera facts are read again from the platform on every
 * getCameraInfo call.
 */
package com.ixvovo.ucam;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens and releases the device's cameras, one at a time, and tells what each camera is.
 */
public class CameraHolder {
    private static CameraHolder sHolder;
    private CameraProxy mCameraDevice;

    public static synchronized CameraHolder instance() {
        if (sHolder == null) {
            sHolder = new CameraHolder();
        }
        return sHolder;
    }

    /** Facing and sensor orientation of one camera. */
    public static class CameraInfo extends Camera.CameraInfo {
    }

    /** One entry per camera, indexed by camera id. */
    public CameraInfo[] getCameraInfo() {
        // Sized by the current camera count; a device with no camera gives an empty array.
        CameraInfo[] infos = new CameraInfo[Camera.getNumberOfCameras()];
        for (int i = 0; i < infos.length; i++) {
            infos[i] = new CameraInfo();
            Camera.getCameraInfo(i, infos[i]);
        }
        return infos;
    }

    public boolean isFrontCamera(int cameraId) {
        CameraInfo[] infos = getCameraInfo();
        // An id past the last camera gives false instead of an index error.
        return cameraId < infos.length
                && infos[cameraId].facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /** Releases a camera still open, then opens cameraId; throws when the device refuses. */
    public synchronized CameraProxy open(int cameraId) {
        // Releasing first keeps one camera open at a time. If Camera.open then throws,
        // mCameraDevice stays null and no camera is held.
        release();
        mCameraDevice = new CameraProxy(Camera.open(cameraId));
        return mCameraDevice;
    }

    public synchronized void release() {
        if (mCameraDevice != null) {
            mCameraDevice.mCamera.release();
            // Cleared so a second release does nothing.
            mCameraDevice = null;
        }
    }

    /** The open camera as the modules use it. */
    public static class CameraProxy {
        private final Camera mCamera;

        CameraProxy(Camera camera) {
            mCamera = camera;
        }

        public Camera getCamera() {
            return mCamera;
        }

        public Camera.Parameters getParameters() {
            return mCamera.getParameters();
        }

        public void setParameters(Camera.Parameters params) {
            mCamera.setParameters(params);
        }

        public void lock() {
            mCamera.lock();
        }

        public void unlock() {
            mCamera.unlock();
        }

        public void setPreviewDisplay(SurfaceHolder holder) {
            try {
                mCamera.setPreviewDisplay(holder);
            } catch (IOException e) {
                // Rethrown unchecked so callers need no try block; the IOException stays attached
                // as the cause.
                throw new RuntimeException(e);
            }
        }

        public void setDisplayOrientation(int degrees) {
            mCamera.setDisplayOrientation(degrees);
        }

        /** Starts the preview; its frames arrive on the surface without a further call. */
        public void startPreviewAsync() {
            mCamera.startPreview();
        }

        public void stopPreview() {
            mCamera.stopPreview();
        }

        public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
            mCamera.takePicture(shutter, raw, postview, jpeg);
        }
    }
}
