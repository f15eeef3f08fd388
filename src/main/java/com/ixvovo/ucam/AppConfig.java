/*
 * Holds process-wide state behind one lazily made instance: the last update answer, the screen
 * taking part in a share, and a single-thread executor for requests. It also keeps small values in
 * the private "app_config" preferences file. Every preferences call goes through
 * CameraApp.getAppContext, so it needs CameraApp.onCreate to have run first.
 */
package com.ixvovo.ucam;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ixvovo.ucam.utils.CommentUtils;
import com.umeng.update.UpdateResponse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The process-wide settings and shared state. */
public class AppConfig {

    /** Where the app keeps local resource packages. */
    public static final String RES_LOCAL_PATH =
            Environment.getExternalStorageDirectory().toString() + "/UCam/res";

    /** A web screen told when its WeChat share went through. */
    public interface WebShareCallBack {
        void ShareCallBack();
    }

    private static AppConfig sInstance;

    /** The last update check's answer, kept for the rest of the process. */
    public UpdateResponse mUpdateResponeInfo;
    /** The screen whose WeChat share is under way. */
    public Activity mActivityShare;
    public WebShareCallBack mWebActivity;
    /** Network requests run one after another on this thread. */
    public ExecutorService requestQueue = Executors.newSingleThreadExecutor();

    /**
     * Synchronized, so threads racing on the first call still get one instance.
     */
    public static synchronized AppConfig getInstance() {
        if (sInstance == null) {
            sInstance = new AppConfig();
        }
        return sInstance;
    }

    private static SharedPreferences prefs() {
        // Looked up on each call rather than cached; commit below writes synchronously before
        // returning.
        return CameraApp.getAppContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    /** True the first time it is asked for key in each installed version of the app. */
    public boolean isFirstLoadAfterUpdate(String key) {
        // Example: version "2.1" and key "guide" use the entry "loaded_version_guide". The first
        // call stores "2.1" and returns true, and later calls return false until the installed
        // version differs.
        String version = CommentUtils.getPackageVersion(CameraApp.getAppContext());
        String versionKey = "loaded_version_" + key;
        if (version.equals(prefs().getString(versionKey, null))) {
            return false;
        }
        prefs().edit().putString(versionKey, version).commit();
        return true;
    }

    /** The number kept under key, -1 when none is. */
    public int getPreferencesKey(String key) {
        // The -1 default cannot be told apart from a stored -1.
        return prefs().getInt(key, -1);
    }

    public void setPreferencesKey(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }
}
