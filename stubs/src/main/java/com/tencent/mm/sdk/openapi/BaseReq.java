// Stand-in for the WeChat SDK's BaseReq (WeChat, a host app, is not rebuilt).
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class BaseReq {
    public String transaction;

    /** Writes the request into the extras that WeChat reads. */
    public void toBundle(Bundle bundle) {
        bundle.putString("wechat_transaction", transaction);
    }
}
