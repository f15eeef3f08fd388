/*
 * A settings screen with four rows, each of which reports a tap through onListeren along with its
 * position. Position 0 toggles the stored password flag and opens a password dialog whose
 * callbacks settle the final value. Position 1 clears the private album flag and closes the
 * screen, 2 opens feedback when the network is up, and 3 opens the about dialog. Preferences come
 * from a lazily cached default SharedPreferences.
 */
package com.ixvovo.ugallery.preference;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.hgwhu.hkem.R;
import com.ixvovo.ucam.ActivityBase;
import com.ixvovo.ugallery.MyFullDialogActivity;
import com.ixvovo.ugallery.gallery.privateimage.ImagePassWordDialog;
import com.ixvovo.ugallery.util.Util;
import com.umeng.fb.FeedbackAgent;

public class UgallerySettingActivity extends ActivityBase implements
		UgallerySettingItemView.UgallerySettingLisener {
	private SharedPreferences mSharedPre = null;
	private UgallerySettingItemView mPasswordView;
	private UgallerySettingItemView mSettingPasswordView;
	private UgallerySettingItemView mFeedBackView;
	private UgallerySettingItemView mAboutView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ugallery_main_setting);
		 setScreenBrightness();
		findViewById(R.id.ugallery_tab_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// The position passed to onListeren comes from each row's own XML attribute, not from the
		// order these views are looked up in.
		mPasswordView = (UgallerySettingItemView) findViewById(R.id.password_tab);
		mPasswordView.setmClickLisener(this);
		mSettingPasswordView = (UgallerySettingItemView) findViewById(R.id.set_password_tab);
		mSettingPasswordView.setmClickLisener(this);
		mFeedBackView = (UgallerySettingItemView) findViewById(R.id.feedback_tab);
		mFeedBackView.setmClickLisener(this);
		mAboutView = (UgallerySettingItemView) findViewById(R.id.about_tab);
		mAboutView.setmClickLisener(this);
	}

	@Override
	public void onListeren(int position, final UgallerySettingItemView view) {
		switch (position) {
		case 0:
			// The flag is flipped before the dialog opens, and wasOn is captured so each callback
			// can restore it or apply it again. For example, if wasOn is false, true is stored at
			// once; OFF writes false back, and NO writes true again and shows the open icon.
			final boolean wasOn = getPersistValue("sf_pref_settings_creatpwd",
					false);
			persistBooleanValue("sf_pref_settings_creatpwd", !wasOn);
			ImagePassWordDialog dialog = new ImagePassWordDialog(this,
					true,
					new ImagePassWordDialog.PrivateAbulmCallback() {
						@Override
						public void controlPrivateAbulmOFF() {
							// This undoes the toggle made before the dialog was shown.
							persistBooleanValue(
									"sf_pref_settings_creatpwd", wasOn);
						}
						@Override
						public void controlPrivateAbulmNO() {
							persistBooleanValue(
									"sf_pref_settings_creatpwd", !wasOn);
							// wasOn holds the old value, so true here means the password was just
							// turned off. The row then shows the close text and check image, as
							// the item view does when no password file exists.
							if (wasOn) {
								view.mNextImage
										.setImageResource(R.drawable.btn_check);
								view.mValueTxt
										.setText(getResources()
												.getString(
														R.string.text_settings_close_pwd));

							} else {
								
								view.mNextImage
										.setImageResource(R.drawable.btn_setting_btn_open);
								view.mValueTxt
										.setText(getResources()
												.getString(
														R.string.text_settings_use_pwd));
							}
						}
					});
			dialog.show();
			break;
		case 1:
			// commit saves the value before finish, so whatever reads this key next sees false.
			persistBooleanValue("sf_private_ablum_shown", false);
			finish();
			break;
		case 2:
			// The feedback screen opens only when a connection is reported; otherwise a short
			// toast is shown and nothing else happens.
			if (!Util.isNetworkAvailable(this)) {
				Toast.makeText(getApplicationContext(),
						R.string.common_network_error, Toast.LENGTH_SHORT)
						.show();
			} else {
				FeedbackAgent agent = new FeedbackAgent(this);
				agent.startFeedbackActivity();
			}
			break;
		case 3:
			Intent aboutActivity = new Intent(UgallerySettingActivity.this,
					MyFullDialogActivity.class);
			// The DIALOG_STUB extra tells MyFullDialogActivity which dialog to show, here the
			// about one.
			aboutActivity.putExtra("DIALOG_STUB", MyFullDialogActivity.DIALOG_ABOUT);
			startActivity(aboutActivity);
			break;
		// Any other position is ignored. A row with no position attribute reports 0 and acts as
		// the password row.
		default:
			break;
		}
	}

	/**
	 * Stores a boolean. commit writes synchronously, so the value is saved before
	 * the dialog or finish runs.
	 */
	private void persistBooleanValue(String key, boolean values) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putBoolean(key, values);
		editor.commit();
	}

	private boolean getPersistValue(String key, boolean defValue) {
		return getSharedPreferences().getBoolean(key, defValue);
	}

	/**
	 * The item view writes into this same default preference store when it is inflated, so the
	 * flag it syncs there is the one getPersistValue reads here.
	 */
	public SharedPreferences getSharedPreferences() {
		if (mSharedPre == null) {
			mSharedPre = PreferenceManager
					.getDefaultSharedPreferences(UgallerySettingActivity.this);
		}
		return mSharedPre;
	}
}
