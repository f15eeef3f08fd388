/*
 * Lists the promoted apps by name and opens the package at the tapped position. The list view is
 * built in code and filled from R.array.hot_app_names.
 */
package com.ixvovo.ucam.hot.application;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixvovo.ucam.ActivityBase;
import com.ixvovo.ucam.R;
import com.ixvovo.ucam.utils.AppUtils;

/**
 * The promoted apps of AppUtils, one row each. A tap launches the app when it is installed, else
 * opens its store page.
 */
public class HotAppActivity extends ActivityBase implements AdapterView.OnItemClickListener {
    /** In the order of R.array.hot_app_names. */
    private static final String[] PACKAGES = {AppUtils.PackageNameAizipai,
            AppUtils.PackageNameCrazyEmoji, AppUtils.PackageNameCrazyFace,
            AppUtils.PackageNameFilterCollage, AppUtils.PackageNameHerCamera};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in code and set as the whole content, so no layout file is involved.
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.hot_app_names)));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes PACKAGES directly, so the string array and PACKAGES must match
        // in order and length. A row past the end of PACKAGES would throw.
        AppUtils.launchOrDownload(this, PACKAGES[position]);
    }
}
