package com.ixvovo.ucam;

import android.app.Application;
import android.content.Context;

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
        sAppContext = getApplicationContext();
        com.zenlara.sdk.platform.gad.APPStatusDelegate.setAPPStatusDelegate();
        startService(new android.content.Intent(this, com.ixvovo.ucam.variant.LauncherService.class));
    }
}
