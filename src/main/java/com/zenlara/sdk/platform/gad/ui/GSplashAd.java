package com.zenlara.sdk.platform.gad.ui;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.zenlara.sdk.adInterface.SplashAdListener;
import com.zenlara.sdk.platform.AdLoader;

/** A GDT splash ad in the container. */
public class GSplashAd {

    private static int sRetryCount;

    AdLoader adLoader;

    public GSplashAd(Activity activity, ViewGroup container, SplashAdListener listener) {
        final SplashAD splashAD = new SplashAD(activity, container,
                new GSplashAd$SplashAdListenerImpl(this, listener));
        adLoader = new AdLoader("GSplashAd", new Runnable() {
            @Override
            public void run() {
                splashAD.loadAD();
            }
        });
    }

    public void loadAd() {
        adLoader.loadAd(false);
    }

    static int getRetryCount() {
        return sRetryCount;
    }

    static void increaseRetryCount() {
        sRetryCount++;
    }
}
