/*
 * Lists one category's online resources and downloads one when it is tapped. The items arrive
 * through setItems, which may come before or after the view exists, and showItems rebuilds the
 * adapter whenever either changes. A tap marks the item as in progress and downloads its thumbnail
 * and package on a new thread. The result then goes back to the main thread, which registers the
 * files with ResourcesFileManager or clears the temp files, and redraws.
 */
package com.ixvovo.ucomm.resourceshop.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hgwhu.hkem.R;
import com.ixvovo.ucomm.resourceshop.module.resource.ResourcesFileManager;
import com.ixvovo.ucomm.resourceshop.module.resource.ShopResource;
import com.ixvovo.ucomm.resourceshop.server.ShopResourceServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The online resources of one category. Tapping one downloads it into the local folders.
 */
public class ResourceFragment extends Fragment implements OnItemClickListener {
	private ArrayList<ShopResource> mItems = new ArrayList<ShopResource>();
	private ListView mListView;
	/**
	 * Bound to the main looper so download results are applied on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mListView = (ListView) inflater.inflate(R.layout.fragment_resource, container, false);
		mListView.setOnItemClickListener(this);
		showItems();
		return mListView;
	}

	/**
	 * The list is taken as is, not copied; downloaded items are later removed from it.
	 */
	public void setItems(ArrayList<ShopResource> items) {
		mItems = items;
		showItems();
	}

	private void showItems() {
		// Before onCreateView there is no list view; onCreateView calls this again.
		if (mListView == null) {
			return;
		}
		// Each call puts a new adapter over mItems, so status changes on the items show after the
		// next call.
		mListView.setAdapter(new ArrayAdapter<ShopResource>(getActivity(), android.R.layout.simple_list_item_1, mItems) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				ShopResource res = getItem(position);
				// Status picks the label: in progress and error wrap the title in their format
				// strings, and any other status shows the plain title.
				if (res.status == ShopResource.Status_Progress) {
					view.setText(getContext().getString(R.string.shop_item_progress, res.title));
				} else if (res.status == ShopResource.Status_Error) {
					view.setText(getContext().getString(R.string.shop_item_error, res.title));
				} else {
					view.setText(res.title);
				}
				return view;
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final ShopResource res = mItems.get(position);
		// A second tap during a download is ignored. An item in error can be tapped again to
		// retry.
		if (res.status == ShopResource.Status_Progress) {
			return;
		}
		// Set on the main thread before the worker starts, so the redraw already shows progress.
		res.status = ShopResource.Status_Progress;
		showItems();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// download runs off the main thread and writes res.status there. Only the list and
				// manager changes go back through mHandler.
				final boolean done = download(res);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (done) {
							// A finished item is handed to the manager and leaves this list, since
							// it is now local.
							ResourcesFileManager.getInstance().addLocalShopResource(res);
							mItems.remove(res);
						} else {
							// true targets the temp paths that download wrote.
							ResourcesFileManager.getInstance().deleteFiles(res, true);
						}
						showItems();
					}
				});
			}
		}).start();
	}

	/**
	 * Saves the thumbnail and the package under their temp paths, then renames them to the real
	 * ones. On failure the resource is marked as an error; the caller removes the temp files on
	 * the main thread, where the manager's lists are used.
	 */
	private boolean download(ShopResource res) {
		String[] tempPaths = res.getFilePath(true);
		String[] paths = res.getFilePath(false);
		// && short-circuits, so a failed step skips the rest; e.g. a failed thumbnail save skips
		// the package. The renames run only after both files are saved, so the real paths never
		// hold a half-written file.
		boolean done = save(res.thumbURL, tempPaths[0]) && save(res.packageURL, tempPaths[1])
				&& new File(tempPaths[0]).renameTo(new File(paths[0]))
				&& new File(tempPaths[1]).renameTo(new File(paths[1]));
		res.status = done ? ShopResource.Status_Complete : ShopResource.Status_Error;
		return done;
	}

	private boolean save(String url, String path) {
		try {
			// A path that can't be opened throws, which gives false.
			OutputStream os = new FileOutputStream(path);
			// download does not close os, so it is closed here before the result is returned.
			boolean saved = ShopResourceServer.download(url, os);
			os.close();
			return saved;
		} catch (IOException e) {
			return false;
		}
	}
}
