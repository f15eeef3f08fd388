/*
 * Builds the gallery's Uri lists from the media store. getImageList queries the external image and
 * video tables as the INCLUDE_* bits ask. It collects each row's content Uri with its date_added,
 * then sorts the Uris by that date. ImageListParam is Parcelable, so a picker can pass a list's
 * description to ViewImage in an intent. isVideo tells the two tables' Uris apart by their prefix.
 */
package com.ixvovo.ugallery.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The gallery's lists of pictures and videos, read from the media store.
 */
public class ImageManager {
	/**
	 * Flags for ImageListParam.mInclusion, combined with | and tested with &.
	 */
	public static final int INCLUDE_IMAGES = 1;
	public static final int INCLUDE_VIDEOS = 4;
	/**
	 * Any other mSort value sorts oldest first.
	 */
	public static final int SORT_DESCENDING = 2;

	/** Where a list is read from; the app asks only for the whole media store. */
	public enum DataLocation {
		ALL
	}

	/** A list's kinds (INCLUDE_* bits), its order by date and its folder (null for every folder). */
	public static class ImageListParam implements Parcelable {
		public final int mInclusion;
		public final int mSort;
		public final String mBucketId;

		ImageListParam(int inclusion, int sort, String bucketId) {
			mInclusion = inclusion;
			mSort = sort;
			mBucketId = bucketId;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			// The write order must match the reads in createFromParcel: two ints, then the string,
			// which may be null.
			out.writeInt(mInclusion);
			out.writeInt(mSort);
			out.writeString(mBucketId);
		}

		public static final Parcelable.Creator<ImageListParam> CREATOR = new Parcelable.Creator<ImageListParam>() {
			@Override
			public ImageListParam createFromParcel(Parcel in) {
				return new ImageListParam(in.readInt(), in.readInt(), in.readString());
			}

			@Override
			public ImageListParam[] newArray(int size) {
				return new ImageListParam[size];
			}
		};
	}

	/** The picture this manager stands for: a file: Uri when it was read back from a file. */
	private final Uri mUri;

	public ImageManager(Uri uri) {
		mUri = uri;
	}

	public boolean isFromFile() {
		return mUri != null && ContentResolver.SCHEME_FILE.equals(mUri.getScheme());
	}

	/**
	 * location is not stored, so every list covers the whole external store.
	 */
	public static ImageListParam getImageListParam(DataLocation location, int inclusion, int sort,
			String bucketId) {
		return new ImageListParam(inclusion, sort, bucketId);
	}

	public static boolean isVideo(Uri uri) {
		// A string-prefix test: Uris under the external video table count as videos; any other
		// Uri, including file: Uris, does not.
		return uri.toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString());
	}

	/** The content Uris of the list's pictures and videos, ordered by the date they were added. */
	public static List<Uri> getImageList(ContentResolver cr, final ImageListParam param) {
		// Keys are full content Uris, so an image and a video with the same _id stay separate
		// entries.
		final Map<Uri, Long> dates = new HashMap<Uri, Long>();
		if ((param.mInclusion & INCLUDE_IMAGES) != 0) {
			query(cr, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, param.mBucketId, dates);
		}
		if ((param.mInclusion & INCLUDE_VIDEOS) != 0) {
			query(cr, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, param.mBucketId, dates);
		}
		List<Uri> list = new ArrayList<Uri>(dates.keySet());
		Collections.sort(list, new Comparator<Uri>() {
			@Override
			public int compare(Uri a, Uri b) {
				// Compares the collected date_added values; dates 100 and 200 under
				// SORT_DESCENDING put the 200 one first.
				int order = dates.get(a).compareTo(dates.get(b));
				return param.mSort == SORT_DESCENDING ? -order : order;
			}
		});
		return list;
	}

	private static void query(ContentResolver cr, Uri base, String bucketId, Map<Uri, Long> dates) {
		// A null bucketId gives no selection, so every row of the table is read.
		Cursor c = cr.query(base, new String[] { "_id", "date_added" },
				bucketId == null ? null : "bucket_id = ?",
				bucketId == null ? null : new String[] { bucketId }, null);
		// A null cursor adds nothing, and the list comes back without that table's rows.
		if (c == null) {
			return;
		}
		try {
			while (c.moveToNext()) {
				dates.put(ContentUris.withAppendedId(base, c.getLong(0)), c.getLong(1));
			}
		} finally {
			c.close();
		}
	}
}
