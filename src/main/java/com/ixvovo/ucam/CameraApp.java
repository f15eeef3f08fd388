package com.ixvovo.ucam;

import android.app.Application;

/**
 * The application object named in the manifest: hands the application context to the statics that
 * need it when the process starts.
 */
public class CameraApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
