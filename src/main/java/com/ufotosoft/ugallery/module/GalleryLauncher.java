/*
 * Builds a fixed launch request for the image picker and starts it from an activity. Builder
 * collects the pick count, tap behaviour and video flag, which default to 1, 0 and false. build
 * copies them into the final fields, and launch turns them into intent extras. The count alone
 * decides which picker activity opens, while all three extras are always sent under
 * BaseImagePicker's keys.
 */
package com.ufotosoft.ugallery.module;

import android.app.Activity;
import android.content.Intent;

import com.ixvovo.ugallery.BaseImagePicker;
import com.ixvovo.ugallery.CollageImagePickerActivity;

/**
 * Opens the gallery's picker: one picture (BaseImagePicker) or, with a multiMode above 1, up to
 * multiMode pictures (CollageImagePickerActivity).
 */
public class GalleryLauncher {
	private final int mMultiMode;
	private final int mClickMode;
	private final boolean mShowVideo;

	private GalleryLauncher(Builder builder) {
		mMultiMode = builder.mMultiMode;
		mClickMode = builder.mClickMode;
		mShowVideo = builder.mShowVideo;
	}

	public void launch(Activity activity) {
		Intent intent = new Intent(activity,
				mMultiMode > 1 ? CollageImagePickerActivity.class : BaseImagePicker.class);
		intent.putExtra(BaseImagePicker.EXTRA_MULTI_MODE, mMultiMode);
		intent.putExtra(BaseImagePicker.EXTRA_CLICK_MODE, mClickMode);
		intent.putExtra(BaseImagePicker.EXTRA_SHOW_VIDEO, mShowVideo);
		activity.startActivity(intent);
	}

	public static class Builder {
		/**
		 * The default of 1 means a builder that never calls multiMode opens the single picker.
		 */
		private int mMultiMode = 1;
		/**
		 * Stays 0 unless clickMode is called.
		 */
		private int mClickMode;
		private boolean mShowVideo;

		/** The most pictures the user may pick. */
		public Builder multiMode(int multiMode) {
			mMultiMode = multiMode;
			return this;
		}

		/** What a tap on a picture does: BaseImagePicker.CLICK_PICK picks it, others open it. */
		public Builder clickMode(int clickMode) {
			mClickMode = clickMode;
			return this;
		}

		public Builder isShowVideo(boolean showVideo) {
			mShowVideo = showVideo;
			return this;
		}

		public GalleryLauncher build() {
			return new GalleryLauncher(this);
		}
	}
}
