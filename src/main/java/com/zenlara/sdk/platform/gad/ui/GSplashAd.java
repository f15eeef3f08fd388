/*
 * Shows a splash ad in a caller's container and maps the SDK's splash events onto a
 * SplashAdListener. The SDK object is built up front with the container and the event adapter, but
 * it loads only when loadAd runs the AdLoader's runnable. Present counts as loaded, exposure
 * counts as opened and is tracked, ticks become whole-second countdowns, clicks are tracked, and
 * dismissal closes. A no-ad error is retried once, counted in a static field, and then reported.
 */
package com.zenlara.sdk.platform.gad.ui;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.zenlara.sdk.adInterface.SplashAdListener;
import com.zenlara.sdk.platform.AdLoader;
import com.zenlara.sdk.platform.utils.LogUtil2;

/** A GDT splash ad in the container. */
public class GSplashAd {

    private static int sRetryCount;

    AdLoader adLoader;

    public GSplashAd(Activity activity, ViewGroup container, SplashAdListener listener) {
        // Kept only inside the loader's runnable, which is the only way it is loaded or reloaded.
        final SplashAD splashAD = new SplashAD(activity, container,
                new SplashAdListenerImpl(this, listener));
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

    static class SplashAdListenerImpl implements SplashADListener {
        final GSplashAd splashAd;
        private SplashAdListener listener;

        public SplashAdListenerImpl(GSplashAd ad, SplashAdListener adListener) {
            this.splashAd = ad;
            this.listener = adListener;
        }

        public void onADClicked() {
            if (this.listener != null)
                this.listener.onAdClick();
            if (this.splashAd.adLoader != null)
                this.splashAd.adLoader.trackReport("AD_CLICK");
        }

        /**
         * Dismissal only notifies the caller; there is no loop to stop and nothing is tracked.
         */
        public void onADDismissed() {
            if (this.listener != null)
                this.listener.onAdClose();
        }

        public void onADExposure() {
            if (this.listener != null)
                this.listener.onAdOpen();
            if (this.splashAd.adLoader != null)
                this.splashAd.adLoader.trackReport("AD_IMP");
        }

        /**
         * Presenting counts as the load success for the caller.
         */
        public void onADPresent() {
            if (this.listener != null)
                this.listener.onLoadSuccess();
        }

        public void onADTick(long millisUntilFinished) {
            // The division truncates: 4,500 ms left gives 4, and anything under 1,000 ms gives 0.
            if (this.listener != null)
                this.listener.onAdCountdown((int)(millisUntilFinished / 1000L));
        }

        public void onNoAD(AdError adError) {
            // This checks the listener, not the loader. With a null loader and no retry yet, the
            // failure is dropped and the count stays the same.
            if ((this.listener != null) && (adError != null)) {
                // Retry once before reporting the failure
                if (GSplashAd.getRetryCount() < 1) {
                    // With the count at 0, this reloads the same SplashAD into the same container
                    // and raises the count to 1.
                    if (this.splashAd.adLoader != null) {
                        this.splashAd.adLoader.loadAd(false);
                        // The count is static on GSplashAd and is not reset here, so it limits
                        // retries across all splash ads.
                        GSplashAd.increaseRetryCount();
                    }
                } else if (adError != null) {
                    // Reached once the shared retry has been used: the error is logged and sent on
                    // with its code and message.
                    LogUtil2.d("GSplashAd", "adError=" + adError.getErrorMsg());
                    this.listener.onLoadFail(adError.getErrorCode(), adError.getErrorMsg());
                }
            }
        }
    }
}
