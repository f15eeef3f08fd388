// Stand-in for PingStart's NativeListener (the ad service is not rebuilt).
package com.pingstart.adsdk;

import com.pingstart.adsdk.model.Ad;

public interface NativeListener {
    void onAdLoaded(Ad ad);

    void onAdError();

    void onAdOpened();

    void onAdClicked();
}
