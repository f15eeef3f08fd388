package com.ixvovo.ucomm.downloadcenter;

import android.app.Activity;

// SHELL: the shop's DownloadCenter replaces this at merge.
public class DownloadCenter {
	public static void openResourceCenter(Activity activity, Object extra) {
	}
}
