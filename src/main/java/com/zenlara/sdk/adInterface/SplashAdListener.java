/*
 * Adds a countdown callback, in whole seconds left, to the ad callbacks for splash ads.
 */
package com.zenlara.sdk.adInterface;

public interface SplashAdListener extends AdListener {

    void onAdCountdown(int seconds);
}
