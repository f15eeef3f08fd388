/*
 * Shows a grid of media-store thumbnails and opens a tapped one in ViewImage. onCreate reads the
 * click mode and the video flag from the intent and builds the adapter over mUris. It then calls
 * loadContent, which subclasses override to change what the screen shows first. showPictures
 * rebuilds mParam and refills mUris. onThumbClick hands that same mParam to ViewImage, so the
 * viewer can walk the same list. isPicked and onThumbClick are the hooks a multi-pick subclass
 * overrides.
 */
package com.ixvovo.ugallery;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.hgwhu.hkem.R;
import com.ixvovo.ugallery.preference.UgallerySettingActivity;
import com.ixvovo.ugallery.util.ImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery's picker: a grid of the media store's pictures (and videos when asked), newest first.
 * A tap opens the item in ViewImage.
 */
public class BaseImagePicker extends Activity {
	public static final String EXTRA_MULTI_MODE = "multi_mode";
	public static final String EXTRA_CLICK_MODE = "click_mode";
	public static final String EXTRA_SHOW_VIDEO = "show_video";
	/** The click mode in which a tap on a picture picks it. */
	public static final int CLICK_PICK = 2;

	/**
	 * Read from EXTRA_CLICK_MODE, 0 when absent; subclasses compare it with CLICK_PICK.
	 */
	protected int mClickMode;
	protected GridView mGrid;
	/**
	 * The adapter's backing list; showPictures clears and refills it in place, so the adapter
	 * keeps the same reference.
	 */
	protected final List<Uri> mUris = new ArrayList<Uri>();
	protected BaseAdapter mAdapter;
	/**
	 * INCLUDE_* bits for the lists: images always, videos only when EXTRA_SHOW_VIDEO is true.
	 */
	private int mInclusion;
	/**
	 * Parameters of the list now shown; null until showPictures runs, and onThumbClick reads it.
	 */
	private ImageManager.ImageListParam mParam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_picker);
		mClickMode = getIntent().getIntExtra(EXTRA_CLICK_MODE, 0);
		// With show_video true this gives 1 | 4 = 5; without it, 1.
		mInclusion = ImageManager.INCLUDE_IMAGES
				| (getIntent().getBooleanExtra(EXTRA_SHOW_VIDEO, false) ? ImageManager.INCLUDE_VIDEOS : 0);
		findViewById(R.id.picker_setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BaseImagePicker.this, UgallerySettingActivity.class));
			}
		});
		mGrid = (GridView) findViewById(R.id.picker_grid);
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mUris.size();
			}

			@Override
			public Object getItem(int position) {
				return mUris.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses the cell the grid hands back; new cells get the picker_thumb_size height
				// and 4 pixels of padding, so a picked background colour shows around the
				// thumbnail.
				ImageView view = (ImageView) convertView;
				if (view == null) {
					view = new ImageView(BaseImagePicker.this);
					view.setScaleType(ImageView.ScaleType.CENTER_CROP);
					view.setLayoutParams(new AbsListView.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(
									R.dimen.picker_thumb_size)));
					view.setPadding(4, 4, 4, 4);
				}
				Uri uri = mUris.get(position);
				// The thumbnail is fetched synchronously on the UI thread each time a cell is
				// bound.
				view.setImageBitmap(getThumbnail(uri));
				// Resource 0 clears the background, so a recycled cell that showed a pick loses
				// its highlight.
				view.setBackgroundResource(isPicked(uri) ? R.color.picker_picked : 0);
				return view;
			}
		};
		mGrid.setAdapter(mAdapter);
		mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onThumbClick(mUris.get(position));
			}
		});
		// Called last, after mGrid and mAdapter exist, because showPictures notifies mAdapter.
		loadContent();
	}

	/** Fills the screen once the grid is set up: here every folder's pictures. */
	protected void loadContent() {
		showPictures(null);
	}

	/** Lists the pictures of the folder bucketId, or of every folder when it is null. */
	protected void showPictures(String bucketId) {
		// Location and order are fixed here, so lists are always the whole store, newest first.
		mParam = ImageManager.getImageListParam(ImageManager.DataLocation.ALL, mInclusion,
				ImageManager.SORT_DESCENDING, bucketId);
		mUris.clear();
		mUris.addAll(ImageManager.getImageList(getContentResolver(), mParam));
		mAdapter.notifyDataSetChanged();
	}

	protected Bitmap getThumbnail(Uri uri) {
		// The id is the numeric last segment of the content Uri, used as the row id in the
		// matching thumbnail table.
		long id = ContentUris.parseId(uri);
		if (ImageManager.isVideo(uri)) {
			return MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), id,
					MediaStore.Video.Thumbnails.MICRO_KIND, null);
		}
		return MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), id,
				MediaStore.Images.Thumbnails.MICRO_KIND, null);
	}

	/**
	 * The base picker never highlights a cell.
	 */
	protected boolean isPicked(Uri uri) {
		return false;
	}

	protected void onThumbClick(Uri uri) {
		Intent intent = new Intent(this, ViewImage.class);
		intent.setData(uri);
		// Passes on the entry extra this picker was opened with.
		intent.putExtra(ImageGallery.EXTRA_IMAGE_ENTRY, getIntent().getStringExtra(ImageGallery.EXTRA_IMAGE_ENTRY));
		intent.putExtra(ImageGallery.EXTRA_IMAGE_BUCKET_ID, mParam.mBucketId);
		intent.putExtra(ImageGallery.EXTRA_VIDEO_VIEW, ImageManager.isVideo(uri));
		intent.putExtra(ImageGallery.EXTRA_IMAGE_LIST, mParam);
		startActivity(intent);
	}
}
