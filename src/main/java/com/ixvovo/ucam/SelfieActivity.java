/*
 * Shows a button with a jump animation; a tap logs a statistics event, then launches a companion
 * app if it is installed or opens its store page otherwise. Statistics resume and pause calls
 * follow the activity lifecycle.
 */
package com.ixvovo.ucam;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.ixvovo.ucam.utils.AppUtils;
import com.ixvovo.ucomm.stat.StatApi;

public class SelfieActivity extends ActivityBase {
	private Animation mAnimJump = null;
	private Button button = null;
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_aizipai);
		
		mAnimJump = AnimationUtils.loadAnimation(this, R.anim.jump);
		button = (Button) this.findViewById(R.id.selfie_button);
		button.startAnimation(mAnimJump);
		button.setOnClickListener((new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				StatApi.onEvent(getApplicationContext(), "modeselect_event", "Selfie");
				// Any failure to launch the app or open the store page is caught and ignored, so
				// the tap then does nothing more.
				try {
					if (AppUtils.isAppInstalled(AppUtils.PackageNameAizipai, getApplicationContext())) {
						AppUtils.launchAizipai();
					} else {
						Uri uri = Uri.parse("market://details?id=" + AppUtils.PackageNameAizipai);
						startActivity(new Intent(Intent.ACTION_VIEW, uri));
					}
				} catch (ActivityNotFoundException ane) {
				} catch (Exception e) {
				}
			
			}}));
			
	}

@Override
protected void onResume() {
	super.onResume();
	StatApi.onResume(this);
}

@Override
protected void onPause() {
	super.onPause();
	StatApi.onPause(this);
	// The animation is started only in onCreate, so after a pause it stays stopped when the
	// activity resumes.
	if (button != null)
		mAnimJump.cancel();
}

}
