// Stands in for the GDT ad SDK (com.qq.e), which is not rebuilt: show() puts the received ad in a
// dialog, where a click on it is the ad's click.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.qq.e.comm.AdServer;
import com.qq.e.comm.util.AdError;

public class InterstitialAD implements AdServer.Answer, View.OnClickListener {

    private final Activity mActivity;
    private AbstractInterstitialADListener mListener;

    public InterstitialAD(Activity activity) {
        mActivity = activity;
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        mListener = listener;
    }

    public void loadAD() {
        AdServer.request(mActivity, this);
    }

    @Override
    public void answer(AdError noAd) {
        if (noAd != null) {
            mListener.onNoAD(noAd);
        } else {
            mListener.onADReceive();
        }
    }

    public void show() {
        Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(AdServer.adView(mActivity, "AD", this));
        dialog.show();
        mListener.onADExposure();
    }

    @Override
    public void onClick(View v) {
        mListener.onADClicked();
    }
}
