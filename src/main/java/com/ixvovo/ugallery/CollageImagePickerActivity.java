/*
 * A two-level multi-picker built on BaseImagePicker: a folder list over the grid, where back leads
 * from the grid to the folders. A HandlerThread worker runs mCheckBucketIds. It groups the
 * media-store images by bucket, publishes them through mCheckedItems and posts
 * CheckBucketIdsFinishedTask, then loads each cover and posts UpdateItemTask. The UI thread copies
 * the folders into mItems only in checkBucketIdsFinished. Picks collect in mPicks up to mMultiMode
 * and go to FreePuzzleActivity on done. A folder removal and the rescan after it are posted to the
 * same worker, so they run in that order.
 */
package com.ixvovo.ugallery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hgwhu.hkem.R;
import com.ixvovo.ucomm.puzzle.FreePuzzleActivity;
import com.ixvovo.ugallery.util.ImageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The multi-picker: lists the picture folders, then a folder's pictures, and collects up to
 * multiMode picks. A long press on a folder removes it from the gallery (its files stay).
 */
public class CollageImagePickerActivity extends BaseImagePicker {
	/** A picture folder: one media-store bucket. */
	static class Item {
		String mBucketId;
		String mName;
		/**
		 * The parent directory of the first image seen in the bucket; for a first file /a/b/c.jpg
		 * this is /a/b.
		 */
		String mDir;
		/**
		 * Number of image rows counted for the bucket during the scan.
		 */
		int mCount;
		/**
		 * The first row seen for the bucket, which under the date_added DESC order is its newest
		 * image.
		 */
		long mCoverId;
		/**
		 * Loaded on the worker after the list is published; null until then, and the row shows no
		 * icon meanwhile.
		 */
		Bitmap mCover;

		/** Moves the folder aside, so that deleting its media-store rows leaves its files alone. */
		void reNameDir() {
			// For mDir /a/b the folder becomes /a/b.hidden until restoreDir moves it back.
			new File(mDir).renameTo(new File(mDir + ".hidden"));
		}

		void restoreDir() {
			new File(mDir + ".hidden").renameTo(new File(mDir));
		}

		@Override
		public String toString() {
			// The text the simple list row shows, for example "Camera (12)".
			return mName + " (" + mCount + ")";
		}
	}

	/**
	 * Maximum number of picks, from EXTRA_MULTI_MODE, 1 when absent.
	 */
	private int mMultiMode;
	/**
	 * Picks in tap order, which is the order handed on to the puzzle.
	 */
	final ArrayList<Uri> mPicks = new ArrayList<Uri>();
	/**
	 * Only touched on the UI thread; the worker builds its own list and hands it over through
	 * mCheckedItems.
	 */
	final List<Item> mItems = new ArrayList<Item>();
	/**
	 * Handoff from the worker to the UI thread: written before CheckBucketIdsFinishedTask is
	 * posted and read in checkBucketIdsFinished.
	 */
	private volatile List<Item> mCheckedItems;
	private ListView mFolders;
	private ArrayAdapter<Item> mFolderAdapter;
	private TextView mCountText;
	/**
	 * The worker thread's handler; created in loadContent, and its looper is quit in onDestroy.
	 */
	Handler mWorker;

	/** Reads the picture folders from the media store, then their covers. */
	private final Runnable mCheckBucketIds = new Runnable() {
		@Override
		public void run() {
			// A LinkedHashMap keeps buckets in first-seen order, which with date_added DESC puts
			// the folder holding the newest image first.
			Map<String, Item> items = new LinkedHashMap<String, Item>();
			Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { "bucket_id", "bucket_display_name", "_data", "_id" }, null, null,
					"date_added DESC");
			if (c != null) {
				try {
					while (c.moveToNext()) {
						// Rows from buckets A, B, A give A with count 2 and its cover from the
						// first A row, and B with count 1.
						Item item = items.get(c.getString(0));
						if (item == null) {
							item = new Item();
							item.mBucketId = c.getString(0);
							item.mName = c.getString(1);
							item.mDir = new File(c.getString(2)).getParent();
							item.mCoverId = c.getLong(3);
							items.put(item.mBucketId, item);
						}
						item.mCount++;
					}
				} finally {
					c.close();
				}
			}
			// A fresh list on every scan, so the UI-thread copy never reads a list that is still
			// being built.
			List<Item> checked = new ArrayList<Item>(items.values());
			mCheckedItems = checked;
			// Posted before the covers load, so the names show at once; each cover then redraws
			// its own row.
			runOnUiThread(new CheckBucketIdsFinishedTask(CollageImagePickerActivity.this));
			for (Item item : checked) {
				// One synchronous thumbnail query per folder, done on the worker.
				item.mCover = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(),
						item.mCoverId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
				runOnUiThread(new UpdateItemTask(CollageImagePickerActivity.this, item));
			}
		}
	};

	@Override
	protected void loadContent() {
		// Runs from BaseImagePicker.onCreate after the grid exists, so showFolders can hide it.
		mMultiMode = getIntent().getIntExtra(EXTRA_MULTI_MODE, 1);
		mCountText = (TextView) findViewById(R.id.picker_count);
		findViewById(R.id.picker_bar).setVisibility(View.VISIBLE);
		findViewById(R.id.picker_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPicksDone();
			}
		});
		mFolders = (ListView) findViewById(R.id.picker_folders);
		mFolderAdapter = new ArrayAdapter<Item>(this, android.R.layout.simple_list_item_1, mItems) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				Bitmap cover = getItem(position).mCover;
				view.setCompoundDrawablesWithIntrinsicBounds(
						cover == null ? null : new BitmapDrawable(getResources(), cover), null, null, null);
				return view;
			}
		};
		mFolders.setAdapter(mFolderAdapter);
		mFolders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Switches to the grid and lists that bucket; picks made in other folders stay in
				// mPicks.
				showFolders(false);
				showPictures(mItems.get(position).mBucketId);
			}
		});
		mFolders.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				final Item item = mItems.get(position);
				new AlertDialog.Builder(CollageImagePickerActivity.this)
						.setMessage(getString(R.string.collage_remove_folder, item.mName))
						.setNegativeButton(android.R.string.cancel, null)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Both tasks go to the single worker thread, so the rescan runs
								// only after the removal ends.
								mWorker.post(new RemoveFolderTask(CollageImagePickerActivity.this, item));
								mWorker.post(mCheckBucketIds);
							}
						}).show();
				return true;
			}
		});
		// Starts on the folder list; showPictures has not run yet, so mParam stays null until a
		// folder is opened.
		showFolders(true);
		updateCount();
		// The worker thread runs the scans and removals off the UI thread, one at a time in
		// posting order.
		HandlerThread thread = new HandlerThread("collage-picker");
		thread.start();
		mWorker = new Handler(thread.getLooper());
		mWorker.post(mCheckBucketIds);
	}

	@Override
	protected void onDestroy() {
		// Quitting the looper ends the worker and drops any tasks still queued.
		mWorker.getLooper().quit();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back from the grid returns to the folders; back from the folder list leaves the screen.
		if (mGrid.getVisibility() == View.VISIBLE) {
			showFolders(true);
		} else {
			super.onBackPressed();
		}
	}

	private void showFolders(boolean show) {
		mFolders.setVisibility(show ? View.VISIBLE : View.GONE);
		mGrid.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	void checkBucketIdsFinished() {
		// Replaces the list in place, because mFolderAdapter was built over mItems.
		mItems.clear();
		mItems.addAll(mCheckedItems);
		mFolderAdapter.notifyDataSetChanged();
	}

	/** Redraws the folder's row, if it is on screen, with its cover. */
	void updateItem(Item item) {
		int position = mItems.indexOf(item);
		// getChildAt takes an index among the visible rows, hence the subtraction; off-screen rows
		// give null and show their cover when they are next bound.
		View view = mFolders.getChildAt(position - mFolders.getFirstVisiblePosition());
		if (position >= 0 && view != null) {
			// Calling getView with the existing child rebinds that row in place with the new
			// cover.
			mFolderAdapter.getView(position, view, mFolders);
		}
	}

	@Override
	protected boolean isPicked(Uri uri) {
		return mPicks.contains(uri);
	}

	/** In the pick click mode a tap on a picture picks it or takes it back; videos still open. */
	@Override
	protected void onThumbClick(Uri uri) {
		// Outside pick mode, and for videos in any mode, a tap opens the viewer as in the base
		// picker.
		if (mClickMode != CLICK_PICK || ImageManager.isVideo(uri)) {
			super.onThumbClick(uri);
			return;
		}
		// A tap on a picked Uri removes it; otherwise the Uri is added only below the limit, so
		// with mMultiMode 3 and three picks a fourth new tap does nothing.
		if (!mPicks.remove(uri) && mPicks.size() < mMultiMode) {
			mPicks.add(uri);
		}
		// Rebinding the grid lets isPicked redraw the highlights.
		mAdapter.notifyDataSetChanged();
		updateCount();
	}

	private void updateCount() {
		// Shows picks over the limit, for example "2/9".
		mCountText.setText(mPicks.size() + "/" + mMultiMode);
	}

	/** Hand-off to the free puzzle: the picked pictures, mPicks, go to its screen. */
	private void onPicksDone() {
		startActivity(new Intent(this, FreePuzzleActivity.class)
				.putParcelableArrayListExtra(FreePuzzleActivity.EXTRA_PICKS, mPicks));
	}

	/** Removes the folder's rows from the media store, with the folder moved aside meanwhile. */
	static class RemoveFolderTask implements Runnable {

		final CollageImagePickerActivity activity;
		private final Item item;

		RemoveFolderTask(CollageImagePickerActivity activity, Item item) {
			this.activity = activity;
			this.item = item;
		}

		public void run() {
			item.reNameDir();
			// Deletes every external image row whose bucket_id equals mBucketId, between reNameDir and
			// restoreDir; an exception here skips restoreDir.
			this.activity.getContentResolver().delete(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"bucket_id= ?", // String where,
					new String[]{item.mBucketId} //String[] selectionArgs
					);
			item.restoreDir();
		}
	}

	/**
	 * Posted through runOnUiThread by the worker after each cover loads, so updateItem touches the
	 * views on the UI thread.
	 */
	static class UpdateItemTask implements Runnable {

		final CollageImagePickerActivity activity;
		private final Item item;

		UpdateItemTask(CollageImagePickerActivity activity, Item item) {
			this.activity = activity;
			this.item = item;
		}

		/**
		 * Calls updateItem on the enclosing activity with the item captured at construction.
		 */
		public void run() {
			this.activity.updateItem(item);
		}
	}

	/**
	 * Posted once per scan, on the UI thread, after mCheckedItems is written.
	 */
	static class CheckBucketIdsFinishedTask implements Runnable {

		final CollageImagePickerActivity activity;

		CheckBucketIdsFinishedTask(CollageImagePickerActivity activity) {
			this.activity = activity;
		}

		/**
		 * Forwards to the enclosing activity's checkBucketIdsFinished; holds no state itself.
		 */
		public void run() {
			this.activity.checkBucketIdsFinished();
		}
	}
}
