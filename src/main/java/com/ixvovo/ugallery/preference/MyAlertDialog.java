/*
 * An AlertDialog whose custom layout is inflated in the constructor, so callers can get it through
 * getContentView and fill it before the dialog is shown. onCreate removes the title bar and
 * installs that view.
 */
package com.ixvovo.ugallery.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.hgwhu.hkem.R;

public class MyAlertDialog extends AlertDialog {
	private View contentView = null;

	public MyAlertDialog(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.custom_alert_dialog,null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestFeature has to run before setContentView, because window features cannot be
		// requested once content has been added.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(contentView);
	}
	public View getContentView() {
		return contentView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The window's views get the touch first, and the dialog's own onTouchEvent runs only when
		// none of them consumes it.
		if (this.getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
	}

}
