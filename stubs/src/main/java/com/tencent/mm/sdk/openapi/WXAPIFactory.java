// Stand-in for the WeChat SDK's WXAPIFactory (WeChat, a host app, is not rebuilt). WeChat hands
// its call over in the intent's extras:
//   "_wxapi_command_type" (int): 3 = WeChat asks for a message (onReq with GetMessageFromWX.Req,
//       which reads "_wxapi_basereq_transaction"); any other type = WeChat answers a request the
//       app sent (onResp);
//   a response: "_wxapi_baseresp_errcode" (int), "_wxapi_baseresp_errstr",
//       "_wxapi_baseresp_transaction".
// sendReq hands the app's request to the WeChat app the same way: type 2 and the request's extras.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class WXAPIFactory {
    private static final int COMMAND_SENDMESSAGE_TO_WX = 2;
    private static final int COMMAND_GETMESSAGE_FROM_WX = 3;

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent.getExtras();
                if (extras == null || !extras.containsKey("_wxapi_command_type")) {
                    return false;
                }
                if (extras.getInt("_wxapi_command_type") == COMMAND_GETMESSAGE_FROM_WX) {
                    handler.onReq(new GetMessageFromWX.Req(extras));
                } else {
                    BaseResp resp = new BaseResp();
                    resp.errCode = extras.getInt("_wxapi_baseresp_errcode");
                    resp.errStr = extras.getString("_wxapi_baseresp_errstr");
                    resp.transaction = extras.getString("_wxapi_baseresp_transaction");
                    handler.onResp(resp);
                }
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Bundle extras = new Bundle();
                extras.putInt("_wxapi_command_type", COMMAND_SENDMESSAGE_TO_WX);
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
