// Stand-in for the WeChat SDK's IWXAPIEventHandler (WeChat, a host app, is not rebuilt).
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
