package com.ixvovo.ucam.settings.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Folder list of the save-folder dialog: holds full paths, each row shows the folder's name.
 */
public class FileListAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final List<String> mItems = new ArrayList<String>();

    public FileListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /** A null list (a listing that failed) adds nothing. */
    public void addItems(List<String> items) {
        if (items != null) {
            mItems.addAll(items);
        }
    }

    public void clear() {
        mItems.clear();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        view.setText(new File(mItems.get(position)).getName());
        return view;
    }
}
