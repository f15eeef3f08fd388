// Stand-in for the WeChat SDK's WXAPIFactory (WeChat, a host app, is not rebuilt). This stand-in's
// own hand-over between the two apps is the intent's extras:
//   "wechat_call": "ask" = WeChat asks for a message (onReq with GetMessageFromWX.Req, which reads
//       "wechat_transaction"); "answer" = WeChat answers a request the app sent (onResp, from
//       "wechat_errcode" (int), "wechat_errstr", "wechat_transaction");
// sendReq hands the app's request to the WeChat app the same way: "send" and the request's extras.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class WXAPIFactory {
    /**
     * appId and checkSignature are ignored in this stub, unlike the SDK, which keeps the app id
     * for its calls to WeChat.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent.getExtras();
                String call = extras == null ? null : extras.getString("wechat_call");
                if (call == null) {
                    return false;
                }
                if (call.equals("ask")) {
                    handler.onReq(new GetMessageFromWX.Req(extras));
                } else {
                    BaseResp resp = new BaseResp();
                    resp.errCode = extras.getInt("wechat_errcode");
                    resp.errStr = extras.getString("wechat_errstr");
                    resp.transaction = extras.getString("wechat_transaction");
                    handler.onResp(resp);
                }
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Bundle extras = new Bundle();
                extras.putString("wechat_call", "send");
                req.toBundle(extras);
                try {
                    context.startActivity(new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mm")
                            .putExtras(extras));
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }
        };
    }
}
