// Stand-in for Facebook Audience Network's NativeAd (the ad service is not rebuilt). There is no
// ad server: loadAd() ends in onError("No fill") unless a test's own serveAd(...) call handed this
// placement an ad, which the next load of that placement delivers through onAdLoaded. Callbacks
// come on the main thread. A click on a view registered for interaction reaches onAdClicked.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

public class NativeAd implements Ad {
    private static final Map<String, NativeAd> sServed = new HashMap<String, NativeAd>();
    private final String mPlacementId;
    private AdListener mListener;
    private Image mIcon;
    private Image mCover;
    private String mTitle;
    private String mBody;
    private String mCallToAction;

    public NativeAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    /** Test-facing: the next loadAd() of this placement delivers an ad with these contents. */
    public static synchronized void serveAd(String placementId, Bitmap icon, Bitmap cover,
            String title, String body, String callToAction) {
        NativeAd ad = new NativeAd(null, placementId);
        ad.mIcon = new Image(icon);
        ad.mCover = new Image(cover);
        ad.mTitle = title;
        ad.mBody = body;
        ad.mCallToAction = callToAction;
        sServed.put(placementId, ad);
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        final NativeAd served;
        synchronized (NativeAd.class) {
            served = sServed.remove(mPlacementId);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (served == null) {
                    mListener.onError(NativeAd.this, new AdError("No fill"));
                    return;
                }
                mIcon = served.mIcon;
                mCover = served.mCover;
                mTitle = served.mTitle;
                mBody = served.mBody;
                mCallToAction = served.mCallToAction;
                mListener.onAdLoaded(NativeAd.this);
            }
        });
    }

    /** No callback reaches the listener after this. */
    public void destroy() {
        mListener = null;
    }

    /**
     * This stub never calls onLoggingImpression; Audience Network calls it once the registered
     * view is shown.
     */
    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAdClicked(NativeAd.this);
                }
            }
        });
    }

    public Image getAdIcon() {
        return mIcon;
    }

    public Image getAdCoverImage() {
        return mCover;
    }

    public String getAdTitle() {
        return mTitle;
    }

    public String getAdBody() {
        return mBody;
    }

    public String getAdCallToAction() {
        return mCallToAction;
    }

    /**
     * This stub sets the bitmap at once; Audience Network downloads the image from its URL in the
     * background.
     */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
        if (image != null) {
            view.setImageBitmap(image.mBitmap);
        }
    }

    public static class Image {
        private final Bitmap mBitmap;

        Image(Bitmap bitmap) {
            mBitmap = bitmap;
        }
    }
}
