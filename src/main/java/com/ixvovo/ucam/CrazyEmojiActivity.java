/*
 * Local screen for the CrazyEmoji package, using its own button text.
 */
package com.ixvovo.ucam;

import com.ixvovo.ucam.utils.AppUtils;

/**
 * Local screen of the promoted CrazyEmoji app.
 */
public class CrazyEmojiActivity extends PromotedAppActivity {
	public CrazyEmojiActivity() {
		super(AppUtils.PackageNameCrazyEmoji, R.string.promoted_crazyemoji);
	}
}
