/*
 * Resolves the folder where the camera's pictures go, and the media store bucket id of that
 * folder. Both read the preference on every call, so a changed setting applies at once.
 * getImageBucketId goes through getImageDirectory, so it also creates the folder.
 */
package com.ixvovo.ucam.utils;

import android.os.Environment;
import android.preference.PreferenceManager;

import com.ixvovo.ucam.CameraApp;

import java.io.File;

public class StorageUtils {

    /**
     * The folder pictures and videos are saved in: the one chosen in the settings
     * ("sf_pref_ucam_select_path_key"), else DCIM/Camera. It is made when missing.
     */
    public static String getImageDirectory() {
        String dir = PreferenceManager.getDefaultSharedPreferences(CameraApp.getAppContext())
                .getString("sf_pref_ucam_select_path_key", null);
        if (dir == null) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                    + "/Camera";
        }
        // The result of mkdirs is not checked: it is false both when the folder already exists and
        // when it can't be made, and the path is returned either way.
        new File(dir).mkdirs();
        return dir;
    }

    /** The media store's bucket id of that folder: the hash of its lower-cased path. */
    public static String getImageBucketId() {
        // Lower-casing before hashing gives paths that differ only in letter case the same id.
        return String.valueOf(getImageDirectory().toLowerCase().hashCode());
    }
}
