// Stand-in for PingStart's AdManager (the ad service is not rebuilt). There is no ad server:
// loadAd() ends in onAdError() unless a test's own serveAd(...) call handed this slot an ad, which
// the next load of that slot delivers through onAdLoaded. Callbacks come on the main thread. A
// click on the registered native view reaches onAdClicked.
package com.pingstart.adsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.pingstart.adsdk.model.Ad;

import java.util.HashMap;
import java.util.Map;

public class AdManager {
    private static final Map<Integer, Ad> sServed = new HashMap<Integer, Ad>();
    private final int mSlotId;
    private NativeListener mListener;

    public AdManager(Context context, int publisherId, int slotId) {
        mSlotId = slotId;
    }

    /** Test-facing: the next loadAd() of this slot delivers an ad showing this icon. */
    public static synchronized void serveAd(int slotId, Bitmap icon) {
        sServed.put(slotId, new Ad(icon));
    }

    public void setListener(NativeListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        final Ad served;
        synchronized (AdManager.class) {
            served = sServed.remove(mSlotId);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (served == null) {
                    mListener.onAdError();
                } else {
                    mListener.onAdLoaded(served);
                }
            }
        });
    }

    public void registerNativeView(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAdClicked();
                }
            }
        });
    }
}
