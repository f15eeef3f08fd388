package com.zenlara.sdk.platform.gad.ui;

import com.qq.e.ads.banner.BannerADListener;
import com.qq.e.comm.util.AdError;
import com.zenlara.sdk.adInterface.AdListener;
import com.zenlara.sdk.platform.utils.LogUtil2;

class GBannerAd$BannerViewADListener
  implements BannerADListener
{
  final GBannerAd bannerAd;
  private AdListener listener;

  public GBannerAd$BannerViewADListener(GBannerAd ad, AdListener paramAdListener)
  {
    this.bannerAd = ad;
    if (paramAdListener != null)
      this.listener = paramAdListener;
  }

  public void onADClicked()
  {
    if (this.listener != null)
      this.listener.onAdClick();
    if (this.bannerAd.adLoader != null)
      this.bannerAd.adLoader.trackReport("AD_CLICK");
  }

  public void onADCloseOverlay()
  {
  }

  public void onADClosed()
  {
    if (this.listener != null)
      this.listener.onAdClose();
    if (this.bannerAd.adLoader != null)
      this.bannerAd.adLoader.setLoop(false);
  }

  public void onADExposure()
  {
    if (this.listener != null)
      this.listener.onAdOpen();
    if (this.bannerAd.adLoader != null)
    {
      this.bannerAd.adLoader.trackReport("AD_IMP");
      // Looping starts only after an ad has been shown. onADClosed turns it off again.
      this.bannerAd.adLoader.setLoop(true);
    }
  }

  public void onADLeftApplication()
  {
  }

  public void onADOpenOverlay()
  {
  }

  public void onADReceiv()
  {
    if (this.listener != null)
      this.listener.onLoadSuccess();
  }

  public void onNoAD(AdError paramAdError)
  {
    // Without a loader or an error, the failure is dropped and the caller is not told.
    if ((this.bannerAd.adLoader != null) && (paramAdError != null))
    {
      // Retry once before reporting the failure
      if (GBannerAd.getRetryCount() < 1)
      {
        if (this.bannerAd.adLoader != null)
        {
          this.bannerAd.adLoader.loadAd(false);
          // The count is static on GBannerAd and is not reset here, so one retry is shared by all
          // banners.
          GBannerAd.increaseRetryCount();
        }
      }
      else if (paramAdError != null)
      {
        LogUtil2.d("GBannerAd", "adError=" + paramAdError.getErrorMsg());
        if (this.listener != null)
          this.listener.onLoadFail(paramAdError.getErrorCode(), paramAdError.getErrorMsg());
      }
    }
  }
}
