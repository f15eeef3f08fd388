// Stand-in for Umeng's UmengUpdateAgent (the Umeng update service is not rebuilt). With no update
// server, update() (called by the app's UpdateManager) reports "no update" (1, null) to the
// listener, unless a test's own handOverUpdate call gave it an update, which the next update()
// delivers as status 0; startDownload has nothing to fetch.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
    private static UmengUpdateListener sListener;
    private static UpdateResponse sUpdate;

    /** For tests only: the next update() delivers this update. */
    public static void handOverUpdate(UpdateResponse update) {
        sUpdate = update;
    }

    /** A setting of the real check; with no server it changes nothing. */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    /** A setting of the real check; with no server it changes nothing. */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    /**
     * Unlike the SDK, which checks in the background and calls the listener later, this calls it
     * at once on the caller's thread, and only ever with status 0 or 1.
     */
    public static void update(Context context) {
        if (sListener != null) {
            UpdateResponse update = sUpdate;
            sUpdate = null;
            sListener.onUpdateReturned(update != null ? 0 : 1, update);
        }
    }

    public static void startDownload(Context context, UpdateResponse response) {
        Log.d("UmengUpdateAgent", "no update server, nothing to download");
    }
}
