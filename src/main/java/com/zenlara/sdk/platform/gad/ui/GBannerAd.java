package com.zenlara.sdk.platform.gad.ui;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.banner.BannerView;
import com.zenlara.sdk.adInterface.AdListener;
import com.zenlara.sdk.platform.AdLoader;

/** A GDT banner in the container. */
public class GBannerAd {

    private static int sRetryCount;

    AdLoader adLoader;

    public GBannerAd(Activity activity, ViewGroup container, AdListener listener) {
        final BannerView bannerView = new BannerView(activity);
        bannerView.setADListener(new GBannerAd$BannerViewADListener(this, listener));
        container.addView(bannerView);
        adLoader = new AdLoader("GBannerAd", new Runnable() {
            @Override
            public void run() {
                bannerView.loadAD();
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
