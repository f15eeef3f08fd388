/*
 * A network check and an alert helper for the share screens; the check defers to the shared
 * selfportrait Util.
 */
package com.ixvovo.ucomm.sns;

import android.app.AlertDialog;
import android.content.Context;

public class Util {

    public static boolean isNetworkAvailable(Context context) {
        return com.thundersoft.selfportrait.util.Util.isNetworkAvailable(context);
    }

    /** Shows a message box with an OK button. */
    public static void showAlert(Context context, String title, String message) {
        // The OK button has no listener, so tapping it only closes the dialog; context must be
        // able to show a dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
