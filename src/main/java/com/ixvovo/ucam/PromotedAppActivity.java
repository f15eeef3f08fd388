/*
 * Base for local screens of promoted apps. A subclass passes a package name and a button text in a
 * no-argument constructor, which the platform uses to create the activity. onCreate relabels the
 * inherited selfie_button and hands its clicks to AppUtils.launchOrDownload for that package.
 */
package com.ixvovo.ucam;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixvovo.ucam.utils.AppUtils;

/**
 * Local screen of a promoted app, shown when the app is not installed: SelfieActivity's jumping
 * button, pointed at this app. It launches the app when installed, else opens its store page.
 */
public abstract class PromotedAppActivity extends SelfieActivity {
	private final String mPackageName;
	private final int mButtonText;

	protected PromotedAppActivity(String packageName, int buttonText) {
		mPackageName = packageName;
		mButtonText = buttonText;
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Looked up after the superclass's onCreate has run, since the button belongs to the
		// inherited screen.
		Button button = (Button) findViewById(R.id.selfie_button);
		// mButtonText is a string resource id, not literal text.
		button.setText(mButtonText);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.launchOrDownload(PromotedAppActivity.this, mPackageName);
			}
		});
	}
}
