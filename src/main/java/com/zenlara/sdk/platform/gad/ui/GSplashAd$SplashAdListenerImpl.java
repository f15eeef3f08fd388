package com.zenlara.sdk.platform.gad.ui;

import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.zenlara.sdk.adInterface.SplashAdListener;
import com.zenlara.sdk.platform.utils.LogUtil2;

class GSplashAd$SplashAdListenerImpl
  implements SplashADListener
{
  final GSplashAd splashAd;
  private SplashAdListener listener;

  public GSplashAd$SplashAdListenerImpl(GSplashAd ad, SplashAdListener adListener)
  {
    this.splashAd = ad;
    this.listener = null;
    this.listener = adListener;
  }

  public void onADClicked()
  {
    if (this.listener != null)
      this.listener.onAdClick();
    if (this.splashAd.adLoader != null)
      this.splashAd.adLoader.trackReport("AD_CLICK");
  }

  public void onADDismissed()
  {
    if (this.listener != null)
      this.listener.onAdClose();
  }

  public void onADExposure()
  {
    if (this.listener != null)
      this.listener.onAdOpen();
    if (this.splashAd.adLoader != null)
      this.splashAd.adLoader.trackReport("AD_IMP");
  }

  public void onADPresent()
  {
    if (this.listener != null)
      this.listener.onLoadSuccess();
  }

  public void onADTick(long paramLong)
  {
    if (this.listener != null)
      this.listener.onAdCountdown((int)(paramLong / 1000L));
  }

  public void onNoAD(AdError paramAdError)
  {
    // This checks the listener, not the loader. With a null loader and no retry yet, the failure
    // is dropped and the count stays the same.
    if ((this.listener != null) && (paramAdError != null))
    {
      // Retry once before reporting the failure
      if (GSplashAd.getRetryCount() < 1)
      {
        if (this.splashAd.adLoader != null)
        {
          this.splashAd.adLoader.loadAd(false);
          // The count is static on GSplashAd and is not reset here, so it limits retries across
          // all splash ads.
          GSplashAd.increaseRetryCount();
        }
      }
      else if (paramAdError != null)
      {
        LogUtil2.d("GSplashAd", "adError=" + paramAdError.getErrorMsg());
        this.listener.onLoadFail(paramAdError.getErrorCode(), paramAdError.getErrorMsg());
      }
    }
  }
}
