// Stand-in for Umeng's UmengUpdateAgent (the Umeng update service is not rebuilt). With no update
// server, update() (called by the app's UpdateManager) reports "no update" (1, null) to the
// listener, and startDownload has nothing to fetch.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
    private static UmengUpdateListener sListener;

    /** A setting of the real check; with no server it changes nothing. */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    /** A setting of the real check; with no server it changes nothing. */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    public static void update(Context context) {
        if (sListener != null) {
            sListener.onUpdateReturned(1, null);
        }
    }

    public static void startDownload(Context context, UpdateResponse response) {
        Log.d("UmengUpdateAgent", "no update server, nothing to download");
    }
}
