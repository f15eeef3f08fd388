package com.zenlara.sdk.platform.gad.ui;

import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.zenlara.sdk.adInterface.AdListener;
import com.zenlara.sdk.platform.utils.LogUtil2;

class GInterstitialAd$InterstitialADListener extends AbstractInterstitialADListener
{
  final GInterstitialAd interstitialAd;
  private AdListener listener;

  public GInterstitialAd$InterstitialADListener(GInterstitialAd ad, AdListener adListener)
  {
    this.interstitialAd = ad;
    this.listener = adListener;
  }

  public void onADClicked()
  {
    super.onADClicked();
    if (this.interstitialAd.adLoader != null)
      this.interstitialAd.adLoader.trackReport("AD_CLICK");
  }

  public void onADExposure()
  {
    // An exposure is only reported. The caller's listener gets no open callback here.
    if (this.interstitialAd.adLoader != null)
      this.interstitialAd.adLoader.trackReport("AD_IMP");
  }

  public void onADReceive()
  {
    this.interstitialAd.onAdReceive();
  }

  public void onNoAD(AdError paramAdError)
  {
    // A null loader or error drops the failure without telling the caller.
    if ((this.interstitialAd.adLoader != null) && (paramAdError != null))
    {
      // Retry once before reporting the failure
      if (GInterstitialAd.getRetryCount() < 1)
      {
        if (this.interstitialAd.adLoader != null)
        {
          this.interstitialAd.adLoader.loadAd(false);
          // The count is static and is not reset here, so only the first failure across all
          // interstitials is retried.
          GInterstitialAd.increaseRetryCount();
        }
      }
      else if (paramAdError != null)
      {
        LogUtil2.d("GInterstitialAd", "adError=" + paramAdError.getErrorMsg());
        this.listener.onLoadFail(paramAdError.getErrorCode(), paramAdError.getErrorMsg());
      }
    }
  }
}
