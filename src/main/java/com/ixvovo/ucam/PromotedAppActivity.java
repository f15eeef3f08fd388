package com.ixvovo.ucam;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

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
		Button button = (Button) findViewById(R.id.selfie_button);
		button.setText(mButtonText);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = getPackageManager().getLaunchIntentForPackage(mPackageName);
				if (intent == null) {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mPackageName));
				}
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
				}
			}
		});
	}
}
