// Stands in for the GDT ad SDK (com.qq.e), which is not rebuilt: keeps the app's delegate, through
// which each ad request reads the app's id, name, real name and version.
package com.qq.e.comm.managers.status;

import android.content.Context;

public class AppInfo {

    private static APPStatusDelegate sDelegate;

    public static void setAppStatusDelegate(APPStatusDelegate delegate) {
        sDelegate = delegate;
    }

    public static String describe(Context context) {
        String pkg = context.getPackageName();
        return sDelegate.getAPPID(context, pkg) + "/" + sDelegate.getAPPName(context, pkg) + "/"
                + sDelegate.getAPPRealName(context, pkg) + "/" + sDelegate.getAPPVersion(context, pkg);
    }
}
