package com.ufotosoft.ugallery.module;

import android.app.Activity;

// SHELL: the gallery's GalleryLauncher replaces this at merge.
public class GalleryLauncher {
	public void launch(Activity activity) {
	}

	public static class Builder {
		public Builder multiMode(int multiMode) {
			return this;
		}

		public Builder clickMode(int clickMode) {
			return this;
		}

		public Builder isShowVideo(boolean showVideo) {
			return this;
		}

		public GalleryLauncher build() {
			return new GalleryLauncher();
		}
	}
}
