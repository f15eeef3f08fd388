// Stand-in for the WeChat SDK's GetMessageFromWX (WeChat, a host app, is not rebuilt): WeChat's
// request for a message; Req(Bundle) reads the transaction from "wechat_transaction".
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class GetMessageFromWX {
    public static class Req extends BaseReq {
        public Req(Bundle bundle) {
            transaction = bundle.getString("wechat_transaction");
        }
    }
}
