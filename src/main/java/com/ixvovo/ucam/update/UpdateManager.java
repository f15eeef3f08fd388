/*
 * Starts an update check through the update agent for the given activity; no result is returned
 * here.
 */
package com.ixvovo.ucam.update;

import android.app.Activity;

import com.umeng.update.UmengUpdateAgent;

/** Asks the update service for a newer version; the answer goes to the listener set on it. */
public class UpdateManager {

    public void checkUpdate(Activity activity) {
        UmengUpdateAgent.update(activity);
    }
}
