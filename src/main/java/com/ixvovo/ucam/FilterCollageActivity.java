/*
 * Local screen for the FilterCollage package, using its own button text.
 */
package com.ixvovo.ucam;

import com.ixvovo.ucam.utils.AppUtils;

/**
 * Local screen of the promoted FilterCollage app.
 */
public class FilterCollageActivity extends PromotedAppActivity {
	public FilterCollageActivity() {
		super(AppUtils.PackageNameFilterCollage, R.string.promoted_filtercollage);
	}
}
