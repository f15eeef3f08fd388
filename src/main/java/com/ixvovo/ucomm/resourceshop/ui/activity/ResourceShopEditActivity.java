/*
 * Shows the local resources flattened into one list, in the order the manager returns its category
 * lists, and deletes one when it is tapped. The adapter wraps mItems itself, so removing through
 * the adapter also drops the item from mItems and keeps positions in step.
 */
package com.ixvovo.ucomm.resourceshop.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hgwhu.hkem.R;
import com.ixvovo.ucomm.resourceshop.module.resource.ResourcesFileManager;
import com.ixvovo.ucomm.resourceshop.module.resource.ShopResource;

import java.util.ArrayList;

/**
 * Lists the downloaded resources of every category. Tapping one deletes its files.
 */
public class ResourceShopEditActivity extends BaseActivity implements OnItemClickListener {
	private ResourcesFileManager mResourcesFileManager = ResourcesFileManager.getInstance();
	private ArrayList<ShopResource> mItems = new ArrayList<ShopResource>();
	private ArrayAdapter<ShopResource> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resource_shop_edit);
		findViewById(R.id.edit_title_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// Filled once in onCreate. Resources downloaded while this screen is open don't show until
		// it is opened again.
		for (ArrayList<ShopResource> list : mResourcesFileManager.getLocalShopResourceCategoriedListForEdit()) {
			mItems.addAll(list);
		}
		mAdapter = new ArrayAdapter<ShopResource>(this, android.R.layout.simple_list_item_1, mItems) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				// super.getView would show toString, so the file name is set over it.
				view.setText(getItem(position).getFileName());
				return view;
			}
		};
		ListView listView = (ListView) findViewById(R.id.lv_local_resource);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes mItems, which matches the adapter because both use the same list.
		ShopResource res = mItems.get(position);
		// false picks the real files, as opposed to the temp files that ResourceFragment removes
		// with true.
		mResourcesFileManager.deleteFiles(res, false);
		// ArrayAdapter.remove also refreshes the list view.
		mAdapter.remove(res);
	}
}
