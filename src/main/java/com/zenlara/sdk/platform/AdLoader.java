/*
 * Wraps one load action with a main-thread handler so that it runs either now or 30 s later, and
 * gives the ad wrappers one shared point for event tracking. Every new load and every loop change
 * first cancels a pending delayed load, so at most one is queued.
 */
package com.zenlara.sdk.platform;

import android.os.Handler;
import android.os.Looper;

import com.zenlara.sdk.platform.utils.LogUtil2;

/**
 * Loads one ad of a platform adapter, now or after the loop interval, and tracks its events (to the
 * log: the tracking service is not rebuilt).
 */
public class AdLoader {

    private final String mTag;
    private final Runnable mLoad;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public AdLoader(String tag, Runnable load) {
        mTag = tag;
        mLoad = load;
    }

    public void loadAd(boolean delayed) {
        mHandler.removeCallbacks(mLoad);
        if (delayed) {
            mHandler.postDelayed(mLoad, 30 * 1000L);
        } else {
            // An immediate load runs on the calling thread, not through the handler.
            mLoad.run();
        }
    }

    /** While on, a shown ad is replaced after the loop interval. */
    public void setLoop(boolean on) {
        if (on) {
            loadAd(true);
        } else {
            mHandler.removeCallbacks(mLoad);
        }
    }

    public void trackReport(String event) {
        LogUtil2.d(mTag, "track " + event);
    }
}
