/*
 * An in-memory ContentProvider that the tests register under the media authority, with one SQLite
 * table for each kind, images and video. The table is taken from the URI's second path segment,
 * and a URI that ends in a row id addresses that row alone. add writes a real file and inserts its
 * row, so the gallery, picker and puzzle code find both.
 */
package com.ixvovo.ugallery;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The device's media store for the tests: a table per kind (images, video) with the columns that
 * the gallery and the camera use, files by their _data path.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Created in onCreate and kept in memory only, so the rows last as long as this provider does.
     */
    private SQLiteDatabase mDb;

    /** Writes dir/name and its row; the folder is the bucket. */
    public static Uri add(Uri kind, File dir, String name, long dateAdded) throws IOException {
        // The file's content is just its name, enough for code that only needs the file to exist.
        dir.mkdirs();
        File file = new File(dir, name);
        new FileWriter(file).append(name).close();
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        // Both bucket columns take the folder name, so cache/Camera/a.jpg goes into bucket Camera.
        values.put("bucket_id", dir.getName());
        values.put("bucket_display_name", dir.getName());
        values.put("date_added", dateAdded);
        // Returns the new row's URI with its id, as built by insert below.
        return RuntimeEnvironment.getApplication().getContentResolver().insert(kind, values);
    }

    @Override
    public boolean onCreate() {
        // create(null) opens a database held in memory.
        mDb = SQLiteDatabase.create(null);
        for (String table : new String[] { "images", "video" }) {
            mDb.execSQL("create table " + table + " (_id integer primary key autoincrement, _data text,"
                    + " bucket_id text, bucket_display_name text, date_added integer, mime_type text,"
                    + " datetaken integer, title text, _display_name text, orientation integer,"
                    + " width integer, height integer, _size integer, duration integer, resolution text)");
        }
        return true;
    }

    private static String where(Uri uri, String selection) {
        return uri.getPathSegments().size() == 4 ? "_id = " + ContentUris.parseId(uri) : selection;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // Segment 1 is the table name: images for the image collection and video for the video
        // one.
        return mDb.query(uri.getPathSegments().get(1), projection, where(uri, selection), args, null, null, sort);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, and that id is appended
        // to the URI.
        return ContentUris.withAppendedId(uri, mDb.insert(uri.getPathSegments().get(1), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return mDb.delete(uri.getPathSegments().get(1), where(uri, selection), args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return mDb.update(uri.getPathSegments().get(1), values, where(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // openFileHelper reads the _data column of the row the URI selects and opens that file, so
        // it needs a URI that selects a single row.
        return openFileHelper(uri, mode);
    }
}
