// Stands in for the GDT ad SDK (com.qq.e), which is not rebuilt: what the app tells the SDK about
// itself.
package com.qq.e.comm.managers.status;

import android.content.Context;

public interface APPStatusDelegate {

    String getAPPID(Context context, String s);

    String getAPPName(Context context, String s);

    String getAPPRealName(Context context, String s);

    String getAPPVersion(Context context, String s);
}
