/*
 * Displays the media item at the intent's data Uri, choosing between a VideoView and a decoded
 * bitmap by the EXTRA_VIDEO_VIEW flag. The picker sets that flag from the Uri. The share button
 * passes the same Uri on to ShareActivity.
 */
package com.ixvovo.ugallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.hgwhu.hkem.R;
import com.ixvovo.ucomm.sns.ShareActivity;
import com.thundersoft.selfportrait.util.Util;
import com.zenlara.sdk.platform.gad.ui.GInterstitialAd;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Shows the picture or, with the "videoView" extra, plays the video at the intent's data Uri; its
 * share action opens ShareActivity for it.
 */
public class ViewImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_image);
		final Uri uri = getIntent().getData();
		if (getIntent().getBooleanExtra(ImageGallery.EXTRA_VIDEO_VIEW, false)) {
			VideoView video = (VideoView) findViewById(R.id.view_image_video);
			video.setVisibility(View.VISIBLE);
			video.setVideoURI(uri);
			// Playback starts as soon as the screen is created, with no controls attached.
			video.start();
		} else {
			try {
				// The whole picture is decoded at full size into one bitmap; a Uri with no
				// openable stream closes the screen.
				InputStream in = getContentResolver().openInputStream(uri);
				((ImageView) findViewById(R.id.view_image_picture)).setImageBitmap(
						BitmapFactory.decodeStream(in));
				Util.closeSilently(in);
			} catch (FileNotFoundException e) {
				finish();
			}
		}
		findViewById(R.id.view_image_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Uri is final so this listener can capture it.
				startActivity(new Intent(ViewImage.this, ShareActivity.class).setData(uri));
			}
		});
	}

	/** Shows an interstitial ad, after a share to WeChat friends. */
	public void loadInterstitialAd(String placement) {
		GInterstitialAd.load(this);
	}
}
