/*
 * Returns a new UpdateManager on each call; the context argument is not used.
 */
package com.ixvovo.ucam.update;

import android.content.Context;

public class UpdateManagerFactory {

    public static UpdateManager getUpdateManager(Context context) {
        return new UpdateManager();
    }
}
