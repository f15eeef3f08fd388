/*
 * A settings row that inflates its own layout, takes its position and label from XML attributes,
 * and reports a finger lift to a listener together with that position. At position 0 it syncs the
 * stored password flag with whether a password file exists, and sets its text and icon to match.
 * Positions 2 and higher get a round "more" icon.
 */
package com.ixvovo.ugallery.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovo.ucam.R;
import com.ixvovo.ugallery.gallery.privateimage.util.PasswordUtils;

public class UgallerySettingItemView extends FrameLayout {

	/**
	 * These fields are protected so the settings activity in the same package can change the text
	 * and icon after a dialog callback.
	 */
	protected ImageView mNextImage = null;
	protected TextView mText = null;
	protected TextView mValueTxt = null;
	private int position;
	private UgallerySettingLisener mClickLisener;
	private SharedPreferences mSharedPreferences;

	public interface UgallerySettingLisener {
		void onListeren(int position, UgallerySettingItemView view);
	}

	public UgallerySettingItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		initControls();
		TypedArray typear = context.obtainStyledAttributes(attrs,
				R.styleable.UgallerySettingItem);
		// If the attribute is missing, the position falls back to 0, which makes the row a
		// password row.
		position = typear.getInt(R.styleable.UgallerySettingItem_ugalleryPosition, 0);

		int res = typear.getResourceId(R.styleable.UgallerySettingItem_ugalleryText, 0);
		// The attribute values are read before recycle, because the TypedArray must not be used
		// after it is recycled.
		typear.recycle();
		setText(res);

		if (position == 0) {
			// The value text is hidden but still filled in below, so later updates to it keep the
			// right wording.
			mValueTxt.setVisibility(View.GONE);
			SharedPreferences.Editor editor = mSharedPreferences.edit();
			// The flag is rewritten on every inflate, so the stored value follows the file's
			// existence rather than the last toggle.
			if (PasswordUtils.isPasswordFileExist()) {
				editor.putBoolean("sf_pref_settings_creatpwd", true);
				mValueTxt.setText(getResources().getString(com.hgwhu.hkem.R.string.text_settings_use_pwd));
				setNextImage(com.hgwhu.hkem.R.drawable.btn_setting_btn_open);

			} else {
				editor.putBoolean("sf_pref_settings_creatpwd", false);
				mValueTxt.setText(getResources().getString(com.hgwhu.hkem.R.string.text_settings_close_pwd));
				setNextImage(com.hgwhu.hkem.R.drawable.btn_check);
			}
			
			editor.commit();
		}else if(position>=2) {
			setNextImage(com.hgwhu.hkem.R.drawable.ic_btn_round_more);
		}
	}

	private void initControls() {
		inflate(getContext(), com.hgwhu.hkem.R.layout.set_other_item, this);
		mText = (TextView) findViewById(com.hgwhu.hkem.R.id.mobile_msg);
		mNextImage = (ImageView) findViewById(com.hgwhu.hkem.R.id.right_icon);
		mValueTxt = (TextView) findViewById(com.hgwhu.hkem.R.id.mobile_value);
	}

	public void setText(int res) {
		mText.setText(res);
	}

	public void setNextImage(int ID) {
		mNextImage.setImageResource(ID);
	}

	public void setmClickLisener(UgallerySettingLisener mClickLisener) {
		this.mClickLisener = mClickLisener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Pressed state is set on down and cleared on up or cancel. Only an up event fires the
		// listener, so a cancelled gesture never counts as a tap.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.setPressed(true);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			this.setPressed(false);
			if (ev.getAction() == MotionEvent.ACTION_UP && mClickLisener != null) {
				mClickLisener.onListeren(position, this);
			}
			break;
		}
		// Returning true for every action keeps the row receiving the rest of the gesture after
		// DOWN.
		return true;
	}
}
