/*
 * Stores the application context in a static when the process starts, so AppConfig and the
 * utilities can reach it. It then sets up the status delegate and starts LauncherService.
 */
package com.ixvovo.ucam;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.ixvovo.ucam.variant.LauncherService;
import com.zenlara.sdk.platform.gad.APPStatusDelegate;

/**
 * The application object named in the manifest: hands the application context to the statics that
 * need it when the process starts.
 */
public class CameraApp extends Application {

    private static Context sAppContext;

    /** The application context, for AppConfig, UiUtils and AppUtils. */
    public static Context getAppContext() {
        return sAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, before the calls below, so anything they reach through getAppContext sees a
        // non-null context.
        sAppContext = getApplicationContext();
        APPStatusDelegate.setAPPStatusDelegate();
        // Started on every process start; the service itself decides how long it runs.
        startService(new Intent(this, LauncherService.class));
    }
}
