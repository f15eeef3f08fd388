// Stand-in for the WeChat SDK's BaseResp (WeChat, a host app, is not rebuilt).
package com.tencent.mm.sdk.openapi;

public class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;

    /**
     * The SDK's ErrCode also holds other codes, such as ERR_COMM (-1) and ERR_SENT_FAILED (-3);
     * this stub has only these three.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
