/*
 * Local screen for the HerCamera package, using its own button text.
 */
package com.ixvovo.ucam;

import com.ixvovo.ucam.utils.AppUtils;

/**
 * Local screen of the promoted HerCamera app.
 */
public class HerCameraActivity extends PromotedAppActivity {
	public HerCameraActivity() {
		super(AppUtils.PackageNameHerCamera, R.string.promoted_hercamera);
	}
}
