package com.ixvovo.ucam;

/**
 * Local screen of the promoted HerCamera app.
 */
public class HerCameraActivity extends PromotedAppActivity {
	public HerCameraActivity() {
		super("com.thundersoft.hz.selfportrait", R.string.promoted_hercamera);
	}
}
