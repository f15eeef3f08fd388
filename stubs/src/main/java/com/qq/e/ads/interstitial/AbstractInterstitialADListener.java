// Stands in for the GDT ad SDK (com.qq.e), which is not rebuilt: an interstitial's callbacks.
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

public abstract class AbstractInterstitialADListener {

    public abstract void onADReceive();

    public abstract void onNoAD(AdError adError);

    public void onADExposure() {
    }

    public void onADClicked() {
    }
}
