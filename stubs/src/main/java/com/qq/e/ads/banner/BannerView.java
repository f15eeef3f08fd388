// Stands in for the GDT ad SDK (com.qq.e), which is not rebuilt: a banner shows a received ad
// (child 0, a click on it is the ad's click) and a close button (child 1).
package com.qq.e.ads.banner;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.AdServer;
import com.qq.e.comm.util.AdError;

public class BannerView extends FrameLayout implements AdServer.Answer, View.OnClickListener {

    private BannerADListener mListener;

    public BannerView(Activity activity) {
        super(activity);
    }

    public void setADListener(BannerADListener listener) {
        mListener = listener;
    }

    public void loadAD() {
        AdServer.request(getContext(), this);
    }

    @Override
    public void answer(AdError noAd) {
        if (noAd != null) {
            mListener.onNoAD(noAd);
            return;
        }
        removeAllViews();
        addView(AdServer.adView(getContext(), "AD", this));
        addView(AdServer.adView(getContext(), "X", this),
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
        mListener.onADReceiv();
        mListener.onADExposure();
    }

    @Override
    public void onClick(View v) {
        if (v == getChildAt(0)) {
            mListener.onADClicked();
        } else {
            removeAllViews();
            mListener.onADClosed();
        }
    }
}
