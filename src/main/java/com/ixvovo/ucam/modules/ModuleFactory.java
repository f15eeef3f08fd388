package com.ixvovo.ucam.modules;

import android.content.Intent;
import android.provider.MediaStore;

import com.ixvovo.ucam.CameraModule;

/** Makes the module CameraActivity opens; the module constructors are open to this package only. */
public class ModuleFactory {
    /** The module index of a video capture requested by another app. */
    public static final int MODULE_VIDEO_CAPTURE = 17;

    /**
     * The module that the intent's "ucam-module" code names. VideoModule is the only module, so
     * every code, and a start without one, opens it; a video capture intent opens it under its own
     * index.
     */
    public static CameraModule create(Intent intent) {
        if (MediaStore.ACTION_VIDEO_CAPTURE.equals(intent.getAction())) {
            return new VideoModule(MODULE_VIDEO_CAPTURE);
        }
        return new VideoModule();
    }
}
