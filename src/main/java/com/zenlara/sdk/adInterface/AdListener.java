/*
 * Callbacks an ad wrapper reports to its caller: the load outcome, with an error code and message
 * on failure, then open, click and close.
 */
package com.zenlara.sdk.adInterface;

public interface AdListener {

    void onLoadSuccess();

    void onLoadFail(int errorCode, String errorMsg);

    void onAdOpen();

    void onAdClick();

    void onAdClose();
}
