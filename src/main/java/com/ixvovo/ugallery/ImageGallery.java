/*
 * Holds the intent extra keys the gallery screens share, and starts a picker activity with the
 * entry extra set.
 */
package com.ixvovo.ugallery;

import android.app.Activity;
import android.content.Intent;

/**
 * Entry to the gallery's screens from the rest of the app; the extras they read.
 */
public class ImageGallery {
	public static final String EXTRA_IMAGE_ENTRY = "extra_image_entry";
	public static final String EXTRA_IMAGE_BUCKET_ID = "extra_image_bucket_id";
	public static final String EXTRA_IMAGE_LIST = "extra_image_list";
	public static final String EXTRA_VIDEO_VIEW = "videoView";

	/** Opens the picker pickerClass; entry says who opened it ("normal") and goes on to ViewImage. */
	public static void showImagePicker(Activity activity, Class<?> pickerClass, String entry) {
		// The picker copies EXTRA_IMAGE_ENTRY into the ViewImage intent when a thumbnail is
		// tapped.
		Intent intent = new Intent(activity, pickerClass);
		intent.putExtra(EXTRA_IMAGE_ENTRY, entry);
		activity.startActivity(intent);
	}
}
