package com.ixvovo.ucomm.resourceshop.ui.activity;

import com.ixvovo.ucam.ActivityBase;

/**
 * Base of the shop's screens: a FragmentActivity, through the app's ActivityBase.
 */
public class BaseActivity extends ActivityBase {
}
