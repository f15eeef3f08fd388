/*
 * Local screen for the CrazyFace package, using its own button text.
 */
package com.ixvovo.ucam;

import com.ixvovo.ucam.utils.AppUtils;

/**
 * Local screen of the promoted CrazyFace app.
 */
public class CrazyFaceActivity extends PromotedAppActivity {
	public CrazyFaceActivity() {
		super(AppUtils.PackageNameCrazyFace, R.string.promoted_crazyface);
	}
}
