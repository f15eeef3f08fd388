/*
 * Parses one page of the shop list into ShopResource objects when constructed. The getters only
 * report what the constructor found, and a response is either fully parsed or empty.
 */
package com.ixvovo.ucomm.resourceshop.server.response;

import com.ixvovo.ucomm.resourceshop.module.resource.ResourcesFileManager;
import com.ixvovo.ucomm.resourceshop.module.resource.ShopResource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the shop's resource list:
 * {"total": n, "list": [{"id", "category", "title", "eventName", "thumbURL", "packageURL"}]}.
 * total is the number of resources on the page, 0 on the page after the last.
 */
public class ResListsResponse {
	private boolean mSuccess;
	private int mTotalCount;
	private List<ShopResource> mShopResourceList = new ArrayList<ShopResource>();

	/**
	 * A null or malformed page is not successful and lists nothing.
	 */
	public ResListsResponse(String json) {
		// mSuccess stays false and the list stays empty, just as for a failed fetch.
		if (json == null) {
			return;
		}
		try {
			JSONObject page = new JSONObject(json);
			JSONArray list = page.getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				// category, id, thumbURL and packageURL are required, and a missing one fails the
				// whole page. title and eventName fall back to empty text through optString.
				int category = item.getInt("category");
				// The type names the download folders, so it follows the category.
				mShopResourceList.add(new ShopResource.Builder().id(item.getString("id"))
						.category(category).type(ResourcesFileManager.getCategoryNameFromId(category))
						.title(item.optString("title")).eventName(item.optString("eventName"))
						.thumbURL(item.getString("thumbURL")).packageURL(item.getString("packageURL"))
						.build());
			}
			// total is read last, so a page with a good list but no total still fails.
			mTotalCount = page.getInt("total");
			mSuccess = true;
		} catch (JSONException e) {
			// Items added before the bad one are dropped, so a failed page never lists a partial
			// set. mTotalCount stays 0.
			mShopResourceList.clear();
		}
	}

	public boolean isSuccess() {
		return mSuccess;
	}

	public int getTotalCount() {
		return mTotalCount;
	}

	public List<ShopResource> getShopResourceList() {
		// Returns the live list, not a copy.
		return mShopResourceList;
	}
}
