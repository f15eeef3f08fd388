// Stand-in for the WeChat SDK's BaseReq (WeChat, a host app, is not rebuilt).
package com.tencent.mm.sdk.openapi;

public class BaseReq {
    public String transaction;
}
