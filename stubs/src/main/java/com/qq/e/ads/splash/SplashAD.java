// Stands in for the GDT ad SDK (com.qq.e), which is not rebuilt: a received splash ad shows in the
// container (a click on it is the ad's click), ticks the milliseconds left for three seconds, then
// is dismissed.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.AdServer;
import com.qq.e.comm.util.AdError;

public class SplashAD implements AdServer.Answer, View.OnClickListener {

    private final Activity mActivity;
    private final ViewGroup mContainer;
    private final SplashADListener mListener;

    public SplashAD(Activity activity, ViewGroup container, SplashADListener listener) {
        mActivity = activity;
        mContainer = container;
        mListener = listener;
    }

    public void loadAD() {
        AdServer.request(mActivity, this);
    }

    @Override
    public void answer(AdError noAd) {
        if (noAd != null) {
            mListener.onNoAD(noAd);
            return;
        }
        mContainer.addView(AdServer.adView(mActivity, "AD", this));
        mListener.onADPresent();
        mListener.onADExposure();
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mListener.onADTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                mContainer.removeAllViews();
                mListener.onADDismissed();
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        mListener.onADClicked();
    }
}
