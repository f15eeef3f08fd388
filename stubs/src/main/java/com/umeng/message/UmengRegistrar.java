// Stand-in for Umeng's push registrar (the Umeng push service is not rebuilt): with no push
// server there is no registration, so the id is empty.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
    public static String getRegistrationId(Context context) {
        return "";
    }
}
