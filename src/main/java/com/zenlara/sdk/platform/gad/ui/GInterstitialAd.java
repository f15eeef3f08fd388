/*
 * Loads an interstitial for an activity and shows it the moment it arrives. The constructor wires
 * the SDK object to an InterstitialADListener and wraps loadAD in an AdLoader, and loadAd runs
 * that loader at once. Receipt comes back through onAdReceive, which shows the ad and then tells
 * the caller. Exposures and clicks are only tracked, and a no-ad error gets one retry, counted
 * statically, before onLoadFail. No reload loop is ever started.
 */
package com.zenlara.sdk.platform.gad.ui;

import android.app.Activity;

import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;
import com.zenlara.sdk.adInterface.AdListener;
import com.zenlara.sdk.platform.AdLoader;
import com.zenlara.sdk.platform.utils.LogUtil2;

/** A GDT interstitial over the activity, shown once received. */
public class GInterstitialAd {

    /**
     * Shared by all interstitials; only a 0 here lets a no-ad error be retried.
     */
    private static int sRetryCount;

    AdLoader adLoader;
    private final InterstitialAD mInterstitialAD;
    /**
     * The same listener the nested InterstitialADListener receives; load supplies one whose
     * callbacks do nothing.
     */
    private final AdListener mListener;

    public GInterstitialAd(Activity activity, AdListener listener) {
        mListener = listener;
        mInterstitialAD = new InterstitialAD(activity);
        // The listener gets this instance and reads adLoader through it at call time, because
        // adLoader is assigned below.
        mInterstitialAD.setADListener(new InterstitialADListener(this, listener));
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
        // The new instance is not stored, so the caller cannot reach it again after this call.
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
        // show comes first, so the caller hears onLoadSuccess only after the ad has been asked to
        // display.
        mInterstitialAD.show();
        mListener.onLoadSuccess();
    }

    static int getRetryCount() {
        return sRetryCount;
    }

    static void increaseRetryCount() {
        sRetryCount++;
    }

    static class InterstitialADListener extends AbstractInterstitialADListener {
        final GInterstitialAd interstitialAd;
        private AdListener listener;

        public InterstitialADListener(GInterstitialAd ad, AdListener adListener) {
            this.interstitialAd = ad;
            this.listener = adListener;
        }

        /**
         * The caller's listener gets no click callback; only the tracker hears of the click.
         */
        public void onADClicked() {
            super.onADClicked();
            if (this.interstitialAd.adLoader != null)
                this.interstitialAd.adLoader.trackReport("AD_CLICK");
        }

        public void onADExposure() {
            // An exposure is only reported. The caller's listener gets no open callback here.
            if (this.interstitialAd.adLoader != null)
                this.interstitialAd.adLoader.trackReport("AD_IMP");
        }

        public void onADReceive() {
            // Delegates to the owner, which holds the SDK object needed to show the ad.
            this.interstitialAd.onAdReceive();
        }

        /**
         * Trace: with the count at 0, the same InterstitialAD reloads and the count becomes 1.
         * Later errors are logged and passed to the listener with their code and message.
         */
        public void onNoAD(AdError adError) {
            // A null loader or error drops the failure without telling the caller.
            if ((this.interstitialAd.adLoader != null) && (adError != null)) {
                // Retry once before reporting the failure
                if (GInterstitialAd.getRetryCount() < 1) {
                    if (this.interstitialAd.adLoader != null) {
                        this.interstitialAd.adLoader.loadAd(false);
                        // The count is static and is not reset here, so only the first failure
                        // across all interstitials is retried.
                        GInterstitialAd.increaseRetryCount();
                    }
                } else if (adError != null) {
                    LogUtil2.d("GInterstitialAd", "adError=" + adError.getErrorMsg());
                    this.listener.onLoadFail(adError.getErrorCode(), adError.getErrorMsg());
                }
            }
        }
    }
}
