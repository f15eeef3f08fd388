package com.ixvovo.ucam;

/**
 * Local screen of the promoted FilterCollage app.
 */
public class FilterCollageActivity extends PromotedAppActivity {
	public FilterCollageActivity() {
		super("com.cam001.filtercollage", R.string.promoted_filtercollage);
	}
}
