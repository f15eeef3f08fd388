/*
 * A dialog with one password field that turns the private album's password on or off. At
 * construction it checks once whether the password file exists, and sets the title and the OK
 * behaviour from that. OK either saves a non-empty new password or, when the typed text matches,
 * deletes the stored one. It then reports through the callback. Cancel, back and a failed write
 * all end in controlPrivateAbulmOFF.
 */
package com.ixvovo.ugallery.gallery.privateimage;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hgwhu.hkem.R;
import com.ixvovo.ugallery.gallery.privateimage.util.PasswordUtils;
import com.ixvovo.ugallery.preference.MyAlertDialog;

import java.io.IOException;

/**
 * Switches the private album's password: sets a new one when there is none, otherwise asks for it
 * and, when it matches, turns it off.
 */
public class ImagePassWordDialog extends MyAlertDialog {

	public interface PrivateAbulmCallback {
		/** The password was switched on or off. */
		void controlPrivateAbulmNO();

		/** The dialog was left without switching it. */
		void controlPrivateAbulmOFF();
	}

	/** fromSetting: opened by the settings screen, the only place the app opens it from. */
	public ImagePassWordDialog(Context context, boolean fromSetting, final PrivateAbulmCallback callback) {
		super(context);
		View view = getContentView();
		// Read once here; the dialog does not check again while it is open.
		final boolean hasPassword = PasswordUtils.isPasswordFileExist();
		final TextView title = (TextView) view.findViewById(R.id.alert_title);
		final EditText password = (EditText) view.findViewById(R.id.alert_password);
		title.setText(hasPassword ? R.string.password_enter : R.string.password_set);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				callback.controlPrivateAbulmOFF();
			}
		});
		view.findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		view.findViewById(R.id.alert_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = password.getText().toString();
				// With a password set, the text must equal the stored one; without one, any
				// non-empty text is accepted. A stored "abc" and a typed "abd" show the
				// wrong-password title and keep the dialog open.
				if (hasPassword ? !text.equals(PasswordUtils.readPassword()) : text.length() == 0) {
					title.setText(hasPassword ? R.string.password_wrong : R.string.password_set);
					return;
				}
				try {
					// null deletes the file and turns the password off; otherwise the typed text
					// becomes the password.
					PasswordUtils.writePassword(hasPassword ? null : text);
				} catch (IOException e) {
					// cancel fires the cancel listener, so a failed write reports
					// controlPrivateAbulmOFF.
					cancel();
					return;
				}
				callback.controlPrivateAbulmNO();
				dismiss();
			}
		});
	}
}
