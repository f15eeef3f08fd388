/*
 * Finds the device's storage volume directory from the API level. createPath builds paths relative
 * to that directory's parent, so callers can name volumes under it.
 */
package com.ixvovo.ucam.compatible.params;

import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * Where the device mounts its storage volumes ("/storage", holding sdcard0, sdcard1...).
 */
public class StorageDirectory {
    private static final StorageDirectory sInstance = new StorageDirectory();

    public static StorageDirectory instance() {
        return sInstance;
    }

    public String getRootStorageDir() {
        return storage().getPath();
    }

    /**
     * Joins the parts below the file system root that holds the storage directory, so
     * createPath("storage", "sdcard0") gives "/storage/sdcard0".
     */
    public static String createPath(String... parts) {
        // With no parts, the result is the parent itself, "/" on devices where the storage
        // directory is "/storage".
        File path = storage().getParentFile();
        for (String part : parts) {
            path = new File(path, part);
        }
        return path.getPath();
    }

    /** Environment names it from API 30 on; before, it is "/storage". */
    private static File storage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.getStorageDirectory()
                : new File("/storage");
    }
}
