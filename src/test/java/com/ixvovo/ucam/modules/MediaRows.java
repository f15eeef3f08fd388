package com.ixvovo.ucam.modules;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/** The device's media store as a device before Android 10 keeps it: rows by URI, _data included. */
public class MediaRows extends ContentProvider {
    final Map<Uri, ContentValues> mRows = new LinkedHashMap<Uri, ContentValues>();

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        Uri row = ContentUris.withAppendedId(uri, mRows.size() + 1);
        mRows.put(row, new ContentValues(values));
        return row;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String where, String[] args) {
        mRows.get(uri).putAll(values);
        return 1;
    }

    @Override
    public synchronized int delete(Uri uri, String where, String[] args) {
        return mRows.remove(uri) != null ? 1 : 0;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String where, String[] args, String order) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
