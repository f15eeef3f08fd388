/*
 * A full-screen activity that shows only the about box. It finishes at once unless its
 * "DIALOG_STUB" extra equals DIALOG_ABOUT. Otherwise it fills the text with the app name and the
 * package version, and the OK button closes it.
 */
package com.ixvovo.ugallery;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hgwhu.hkem.R;
import com.ixvovo.ucam.utils.CommentUtils;

/**
 * A dialog over the whole screen, chosen by the int extra "DIALOG_STUB"; 2, the about box, is the
 * one the app opens.
 */
public class MyFullDialogActivity extends Activity {
	public static final int DIALOG_ABOUT = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra reads as 0, which also closes the screen.
		if (getIntent().getIntExtra("DIALOG_STUB", 0) != DIALOG_ABOUT) {
			finish();
			return;
		}
		setContentView(R.layout.my_full_dialog);
		((TextView) findViewById(R.id.about_text)).setText(getString(R.string.gallery_about,
				getString(R.string.app_name), CommentUtils.getPackageVersion(this)));
		findViewById(R.id.about_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
