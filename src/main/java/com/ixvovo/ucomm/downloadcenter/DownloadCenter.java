/*
 * The single entry point that other screens call to reach the resource shop. It only starts
 * ResourceShopActivity with a plain intent.
 */
package com.ixvovo.ucomm.downloadcenter;

import android.app.Activity;
import android.content.Intent;

import com.ixvovo.ucomm.resourceshop.ui.activity.ResourceShopActivity;

/**
 * Entry to the download center, the resource shop.
 */
public class DownloadCenter {

	/**
	 * Opens the resource shop over activity. The extra is not read: the home screen passes null.
	 */
	public static void openResourceCenter(Activity activity, Object extra) {
		// activity serves as both the context and the launcher, so the shop opens in its task.
		activity.startActivity(new Intent(activity, ResourceShopActivity.class));
	}
}
