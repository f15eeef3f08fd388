// Stand-in for the WeChat SDK's IWXAPI (WeChat, a host app, is not rebuilt).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * The SDK's IWXAPI also has registerApp, isWXAppInstalled and other calls, which this stub leaves
 * out.
 */
public interface IWXAPI {
    /** Hands the request or response in the intent to the handler; false for any other intent. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    /** Hands the request over to WeChat; false when no WeChat is there to take it. */
    boolean sendReq(BaseReq req);
}
