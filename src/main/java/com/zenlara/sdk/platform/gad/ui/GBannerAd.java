/*
 * Puts a banner view into a caller's container and wires its SDK events both to the caller's
 * AdListener and to an AdLoader. Nothing is requested until loadAd runs the loader, which calls
 * loadAD at once. An exposure reports the impression and starts the loader's 30 s reload loop, and
 * a close stops that loop. A no-ad error triggers a single retry, counted in a static field,
 * before the failure is passed on.
 */
package com.zenlara.sdk.platform.gad.ui;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.banner.BannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.zenlara.sdk.adInterface.AdListener;
import com.zenlara.sdk.platform.AdLoader;
import com.zenlara.sdk.platform.utils.LogUtil2;

/** A GDT banner in the container. */
public class GBannerAd {

    /**
     * Shared by every banner; while it is 0, the next no-ad error is retried instead of reported.
     */
    private static int sRetryCount;

    AdLoader adLoader;

    public GBannerAd(Activity activity, ViewGroup container, AdListener listener) {
        final BannerView bannerView = new BannerView(activity);
        bannerView.setADListener(new BannerViewADListener(this, listener));
        container.addView(bannerView);
        // adLoader is assigned after the listener is attached, so the listener reaches it through
        // bannerAd at call time rather than holding its own copy.
        adLoader = new AdLoader("GBannerAd", new Runnable() {
            @Override
            public void run() {
                // Runs on the caller's thread for loadAd and on the main thread for loop reloads.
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

    static class BannerViewADListener implements BannerADListener {
        final GBannerAd bannerAd;
        private AdListener listener;

        public BannerViewADListener(GBannerAd ad, AdListener adListener) {
            this.bannerAd = ad;
            // A null adListener leaves listener null, and every callback checks it before use.
            if (adListener != null)
                this.listener = adListener;
        }

        public void onADClicked() {
            if (this.listener != null)
                this.listener.onAdClick();
            if (this.bannerAd.adLoader != null)
                this.bannerAd.adLoader.trackReport("AD_CLICK");
        }

        /**
         * Overlay and leave-app events are ignored.
         */
        public void onADCloseOverlay() {
        }

        public void onADClosed() {
            if (this.listener != null)
                this.listener.onAdClose();
            if (this.bannerAd.adLoader != null)
                this.bannerAd.adLoader.setLoop(false);
        }

        public void onADExposure() {
            if (this.listener != null)
                this.listener.onAdOpen();
            // Each exposure resets the timer: setLoop(true) cancels any pending reload and
            // schedules a new one 30 s after this exposure.
            if (this.bannerAd.adLoader != null) {
                this.bannerAd.adLoader.trackReport("AD_IMP");
                // Looping starts only after an ad has been shown. onADClosed turns it off again.
                this.bannerAd.adLoader.setLoop(true);
            }
        }

        public void onADLeftApplication() {
        }

        public void onADOpenOverlay() {
        }

        /**
         * A received ad is only reported to the caller; the impression is tracked later, at
         * exposure.
         */
        public void onADReceiv() {
            if (this.listener != null)
                this.listener.onLoadSuccess();
        }

        /**
         * Trace: the first error, with the count at 0, reloads and raises the count to 1. Any
         * later error, on this banner or another, is logged and sent to onLoadFail with the SDK's
         * code and message.
         */
        public void onNoAD(AdError adError) {
            // Without a loader or an error, the failure is dropped and the caller is not told.
            if ((this.bannerAd.adLoader != null) && (adError != null)) {
                // Retry once before reporting the failure
                if (GBannerAd.getRetryCount() < 1) {
                    if (this.bannerAd.adLoader != null) {
                        this.bannerAd.adLoader.loadAd(false);
                        // The count is static on GBannerAd and is not reset here, so one retry is
                        // shared by all banners.
                        GBannerAd.increaseRetryCount();
                    }
                } else if (adError != null) {
                    LogUtil2.d("GBannerAd", "adError=" + adError.getErrorMsg());
                    if (this.listener != null)
                        this.listener.onLoadFail(adError.getErrorCode(), adError.getErrorMsg());
                }
            }
        }
    }
}
