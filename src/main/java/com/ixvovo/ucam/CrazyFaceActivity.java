package com.ixvovo.ucam;

/**
 * Local screen of the promoted CrazyFace app.
 */
public class CrazyFaceActivity extends PromotedAppActivity {
	public CrazyFaceActivity() {
		super("com.cam001.crazyface", R.string.promoted_crazyface);
	}
}
