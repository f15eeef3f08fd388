/*
 * Shows the text of a string resource as a short toast in one call.
 */
package com.thundersoft.selfportrait.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showShortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
