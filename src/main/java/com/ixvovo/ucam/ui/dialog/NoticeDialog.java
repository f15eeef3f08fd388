/*
 * Builds a titleless dialog from the notice_dialog layout with a title, a message and two buttons.
 * showUpdateAlterDialog returns it unshown so callers can label and wire the buttons;
 * showLikeAppDialog does that for the rating prompt and then shows it.
 */
package com.ixvovo.ucam.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixvovo.ucam.R;
import com.ixvovo.ucam.utils.AppUtils;

/** The app's two-button notices: the update offer and the rating prompt. */
public class NoticeDialog {

    /**
     * Builds, without showing it, a dialog with this title and message; the caller labels the
     * buttons dialog_text_alert_confirmbutton and dialog_text_alert_cancelbutton.
     */
    public static Dialog showUpdateAlterDialog(Activity activity, int title, CharSequence message) {
        Dialog dialog = new Dialog(activity);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.notice_dialog);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
        return dialog;
    }

    /**
     * Asks for a rating. Yes sets "likeappOk" in the prompt's preferences, so it is not asked
     * again, and opens the app's store page; no only closes the dialog.
     */
    public static void showLikeAppDialog(final Activity activity, boolean cancelable) {
        // The title is passed as a string resource id, while the message is loaded here as a
        // CharSequence.
        final Dialog dialog = showUpdateAlterDialog(activity, R.string.likeapp_title,
                activity.getText(R.string.likeapp_message));
        Button ok = (Button) dialog.findViewById(R.id.dialog_text_alert_confirmbutton);
        Button cancel = (Button) dialog.findViewById(R.id.dialog_text_alert_cancelbutton);
        ok.setText(R.string.likeapp_ok);
        cancel.setText(R.string.likeapp_cancel);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first and then records the answer; commit writes synchronously, so the
                // flag is stored before the store page opens.
                dialog.dismiss();
                activity.getSharedPreferences("likeapp20151104", Activity.MODE_PRIVATE).edit()
                        .putBoolean("likeappOk", true).commit();
                // If no app can take the store intent, openStorePage ignores the error, and the
                // dialog is already gone.
                AppUtils.openStorePage(activity, activity.getPackageName());
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // When cancelable is false, back presses cannot close the dialog, which leaves the two
        // buttons as the only way out.
        dialog.setCancelable(cancelable);
        dialog.show();
    }
}
