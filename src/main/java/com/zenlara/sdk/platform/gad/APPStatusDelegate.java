/*
 * Makes the library's AppInfo answer app-status queries through APPInfoHelper. Calling
 * setAPPStatusDelegate builds an instance whose constructor registers it, and each getter passes
 * its context and string argument on unchanged.
 */
package com.zenlara.sdk.platform.gad;

import android.content.Context;

import com.qq.e.comm.managers.status.AppInfo;

public class APPStatusDelegate implements com.qq.e.comm.managers.status.APPStatusDelegate {

    /**
     * 私有构造函数
     */
    private APPStatusDelegate() {
        // Registering inside the constructor means no field here holds the instance.
        AppInfo.setAppStatusDelegate(this);
    }

    /**
     * 设置APP的委托对象
     */
    public static void setAPPStatusDelegate() {
        // Each call registers a fresh instance.
        new APPStatusDelegate();
    }

    @Override
    public String getAPPID(Context context, String s) {
        return APPInfoHelper.getAppId(context, s);
    }

    @Override
    public String getAPPName(Context context, String s) {
        return APPInfoHelper.getAppName(context, s);
    }

    @Override
    public String getAPPRealName(Context context, String s) {
        return APPInfoHelper.getAppRealName(context, s);
    }

    @Override
    public String getAPPVersion(Context context, String s) {
        return APPInfoHelper.getAppVersion(context, s);
    }
}
