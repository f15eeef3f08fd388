package com.zenlara.sdk.platform.gad.ui;

import android.app.Activity;

import com.qq.e.ads.interstitial.InterstitialAD;
import com.zenlara.sdk.adInterface.AdListener;
import com.zenlara.sdk.platform.AdLoader;

/** A GDT interstitial over the activity, shown once received. */
public class GInterstitialAd {

    private static int sRetryCount;

    AdLoader adLoader;
    private final InterstitialAD mInterstitialAD;
    private final AdListener mListener;

    public GInterstitialAd(Activity activity, AdListener listener) {
        mListener = listener;
        mInterstitialAD = new InterstitialAD(activity);
        mInterstitialAD.setADListener(new GInterstitialAd$InterstitialADListener(this, listener));
        adLoader = new AdLoader("GInterstitialAd", new Runnable() {
            @Override
            public void run() {
                mInterstitialAD.loadAD();
            }
        });
    }

    public void loadAd() {
        adLoader.loadAd(false);
    }

    /** Loads an interstitial over the activity, whose outcome the caller does not wait for. */
    public static void load(Activity activity) {
        new GInterstitialAd(activity, new AdListener() {
            @Override
            public void onLoadSuccess() {
            }

            @Override
            public void onLoadFail(int errorCode, String errorMsg) {
            }

            @Override
            public void onAdOpen() {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdClose() {
            }
        }).loadAd();
    }

    void onAdReceive() {
        mInterstitialAD.show();
        mListener.onLoadSuccess();
    }

    static int getRetryCount() {
        return sRetryCount;
    }

    static void increaseRetryCount() {
        sRetryCount++;
    }
}
