// Stand-in for the love-and-peace ad SDK's AdvertiseManager (the ad service is not rebuilt).
// There is no ad server: a request gets no ad (OnAdvertiseGet(null, viewId), or an empty list)
// unless a test's own serveAdvertise(...) calls queued ads for that ad code. Callbacks come on
// the main thread.
package com.ufotosoft.loveandpeace.modules;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AdvertiseManager {
    private static final Map<Integer, LinkedList<Advertise>> sServed = new HashMap<Integer, LinkedList<Advertise>>();
    private static AdvertiseManager sInstance;

    public interface AdvertiseGetListener {
        void OnAdvertiseGet(Advertise advertise, int viewId);
    }

    public interface MultiAdvertiseGetListener {
        void OnMultiAdvertiseGet(List<Advertise> advertiseList);
    }

    public static synchronized AdvertiseManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdvertiseManager();
        }
        return sInstance;
    }

    /** Test-facing: queues one ad for the next request of this ad code. */
    public static synchronized void serveAdvertise(int adCode, Bitmap image, String url) {
        if (!sServed.containsKey(adCode)) {
            sServed.put(adCode, new LinkedList<Advertise>());
        }
        sServed.get(adCode).add(new Advertise(image, url));
    }

    private static synchronized List<Advertise> take(int adCode, int count) {
        List<Advertise> ads = new ArrayList<Advertise>();
        LinkedList<Advertise> queued = sServed.get(adCode);
        while (queued != null && !queued.isEmpty() && ads.size() < count) {
            ads.add(queued.poll());
        }
        return ads;
    }

    public void getAdvertise(int adCode, final int viewId, final AdvertiseGetListener listener) {
        final List<Advertise> ads = take(adCode, 1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnAdvertiseGet(ads.isEmpty() ? null : ads.get(0), viewId);
            }
        });
    }

    public void getMultiAdvertise(int count, int adCode, final MultiAdvertiseGetListener listener) {
        final List<Advertise> ads = take(adCode, count);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnMultiAdvertiseGet(ads);
            }
        });
    }

    public void handleClick(Advertise advertise) {
        Log.d("AdvertiseManager", "no ad server, click not reported");
    }

    /** The real SDK frees the images of loaded ads here; this one holds none of its own. */
    public void recycle() {
    }
}
