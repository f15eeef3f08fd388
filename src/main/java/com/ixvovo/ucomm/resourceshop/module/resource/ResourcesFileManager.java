/*
 * Keeps, as a lazily created single instance, two per-category lists of shop resources: one
 * rebuilt from files already downloaded under the external-storage download folder, and one filled
 * from the paged server listing. loadShopResourceList resets both lists and scans the disk first.
 * It then drops any server entry whose id matches a local one, so after loading an item sits in at
 * most one of the two lists. addLocalShopResource and deleteFiles keep the lists in step as
 * downloads finish or files are removed. A category is addressed by name, by list index or by
 * server category id, and the helpers at the end convert between these.
 */
package com.ixvovo.ucomm.resourceshop.module.resource;

import android.content.Context;
import android.os.Environment;

import com.ixvovo.ucomm.resourceshop.server.ShopResourceServer;
import com.ixvovo.ucomm.resourceshop.server.response.ResListsResponse;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class ResourcesFileManager {
	
	/**
	 * List positions for each category, 0 to 5; they must follow the order of mStrArrayAllType,
	 * because the lists are built and indexed in that order.
	 */
	public static final int ID_FRAME_INDEX = 0;
	public static final int ID_PUZZLE_INDEX = 1;
	public static final int ID_PHOTO_FRAME_INDEX = 2;
	public static final int ID_TEXTURE_INDEX = 3;
	public static final int ID_DECOR_INDEX = 4;
	public static final int ID_FONT_INDEX = 5;
	
	/**
	 * Category ids as carried in ShopResource.category; they are not consecutive, so the switch
	 * helpers below map them to list indices, e.g. 8 (texture) to index 3.
	 */
	public static final int ID_FRAME_VALUE = 4;
	public static final int ID_PUZZLE_VALUE = 5;
	public static final int ID_PHOTO_FRAME_VALUE = 7;
	public static final int ID_TEXTURE_VALUE = 8;
	public static final int ID_DECOR_VALUE = 9;
	public static final int ID_FONT_VALUE = 10;
	public static final String EXTRA_FRAME_VALUE = "frame";
	public static final String EXTRA_PUZZLE_VALUE = "puzzle";
	public static final String EXTRA_PHOTO_FRAME_VALUE = "photoframe";
	public static final String EXTRA_TEXTURE_VALUE = "texture";
	public static final String EXTRA_DECOR_VALUE = "decor";
	public static final String EXTRA_FONT_VALUE = "font";
	/**
	 * Folder and file-extension name of each category, in list-index order; its length sets how
	 * many category lists are created.
	 */
	public static String[] mStrArrayAllType = { EXTRA_FRAME_VALUE, EXTRA_PUZZLE_VALUE,
			EXTRA_PHOTO_FRAME_VALUE, EXTRA_TEXTURE_VALUE, EXTRA_DECOR_VALUE, EXTRA_FONT_VALUE };
	/**
	 * Each category keeps its files in DOWNLOAD_DIRECTORY + type + "/" + type and its thumbnails
	 * in a sibling folder with "_thumb" appended, e.g. .../UCam/download/font/font and
	 * .../font/font_thumb.
	 */
	public final static String DOWNLOAD_DIRECTORY = Environment.getExternalStorageDirectory().toString() + "/UCam/download/";
	private static ResourcesFileManager mResourcesFileManager = null;
	private boolean isAlreadyInited = false;
	/**
	 * Indexed by category list index; it holds no lists until loadShopResourceList runs, so get(i)
	 * before that throws IndexOutOfBoundsException.
	 */
	private List<ArrayList<ShopResource>> mOnlineShopResourceCategoriedList = new ArrayList<ArrayList<ShopResource>>();
	/**
	 * Cleared and refilled in place rather than replaced, so a reference handed out by
	 * getLocalShopResourceCategoriedListForEdit stays the live list.
	 */
	private List<ArrayList<ShopResource>> mLocalShopResourceCategoriedList = new ArrayList<ArrayList<ShopResource>>();
	private ShopResourceServer mServer;
	
	private ResourcesFileManager() {
	}

	/**
	 * Creates the instance on the first call; later calls return the same object and its lists.
	 */
	public static ResourcesFileManager getInstance() {
		if (mResourcesFileManager == null) {
			mResourcesFileManager = new ResourcesFileManager();
		}
		return mResourcesFileManager;
	}

	
	/**
	 * checkout the sdcard directories for shop resource
	 * */
	public void ensureResFoldExists() {
		// The shared thumbnail cache folder is checked on every pass of the loop, but later passes
		// find it already present.
		String cacheDir = Environment.getExternalStorageDirectory().toString()+"/UCam/.thumbnails";
		for (String downloadType : mStrArrayAllType) {
			// For type "decor" this gives .../download/decor/decor_thumb; mkdirs also creates the
			// missing type folder above it.
			String thumbDir = DOWNLOAD_DIRECTORY + downloadType + "/" + downloadType + "_thumb";
			String resDir = DOWNLOAD_DIRECTORY + downloadType + "/" + downloadType;
			File cacheFile = new File(cacheDir);
			File resFile = new File(resDir);
			File thumbFile = new File(thumbDir);
			if (!cacheFile.exists()) {
				cacheFile.mkdirs();
			}
			if (!resFile.exists()) {
				resFile.mkdirs();
			}
			if (!thumbFile.exists()) {
				thumbFile.mkdirs();
			}
		}
	}

	/**
	 * reset online resource list
	 * */
	private void initOnlineShopResourceCategoriedList() {

		// One empty list is added per category so that indices 0 to 5 can be used with get()
		// during loading.
		mOnlineShopResourceCategoriedList.clear();
		for (int i = 0; i < mStrArrayAllType.length; i++) {
			mOnlineShopResourceCategoriedList.add(new ArrayList<ShopResource>());
		}
	}

	private void initLocalShopResourceCategoriedList() {
		mLocalShopResourceCategoriedList.clear();
		for (int i = 0; i < mStrArrayAllType.length; i++) {
			mLocalShopResourceCategoriedList.add(new ArrayList<ShopResource>());
			final String  fileType = mStrArrayAllType[i];
			String localDir = DOWNLOAD_DIRECTORY + fileType + "/" +fileType;
			File file = new File(localDir);
			// Only names ending in the type string are taken, so a finished "12.font" is read
			// while a partial "12.font.temp" is skipped.
			File[] listFiles = file.listFiles(new FilenameFilter() {
				
				@Override
				public boolean accept(File dir, String filename) {
					return filename.endsWith(fileType);
				}
			});
			// listFiles returns null when the folder is missing or cannot be read, and that
			// category then stays empty.
			if (listFiles != null) {
				for (int j = 0; j < listFiles.length; j++) {
					ShopResource.Builder itemBuilder = new ShopResource.Builder();
					
					// Swaps the folder part of the path, e.g. .../font/font/12.font becomes
					// .../font/font_thumb/12.font.
					itemBuilder.thumbURL(listFiles[j].getAbsolutePath().replace(fileType+"/"+fileType, fileType + "/"+fileType+"_thumb"));
					// The id is the text before the first dot, so "12.font" gives "12".
					itemBuilder.id(listFiles[j].getName().split("\\.")[0]);
					itemBuilder.status(ShopResource.Status_Complete);
					itemBuilder.type(fileType);
					itemBuilder.category(getCategoryIdFromName(fileType));
					// A texture named id.event.texture, such as "55.xmas.texture", splits into
					// three parts and gets "xmas" as eventName; the two-part form "55.texture"
					// keeps the builder's empty eventName.
					if (getCategoryIdFromName(fileType)==ResourcesFileManager.ID_TEXTURE_VALUE&&listFiles[j].getName().split("\\.").length>2) {
						itemBuilder.eventName(listFiles[j].getName().split("\\.")[1]);
					}
					mLocalShopResourceCategoriedList.get(i).add(itemBuilder.build());
				}
			}
			
		}

	}

	/**
	 * load the resource list from the net
	 * */
	public void loadShopResourceList(Context context) {
		mServer = new ShopResourceServer(context);
		// The local list must be filled before the merge below, because that merge tests
		// membership against it.
		initOnlineShopResourceCategoriedList();
		initLocalShopResourceCategoriedList();
			List<ResListsResponse> resLists = getResListResponsList();
			// If any page fails the result is null, so the online lists stay empty while the local
			// lists stay filled.
			if (resLists!=null) {
				for (ResListsResponse response : resLists) {
					for (ShopResource res : response.getShopResourceList()) {
						// resources already in the local list are not added to the online list
						int currentListIndex = getCategoryIndexFromId(res.category);
						if (currentListIndex==-1) {
							continue;
						}
						// contains relies on ShopResource.equals, which compares ids only, so a
						// server entry sharing an id with a downloaded file is left out even if
						// its other fields differ.
						if (mLocalShopResourceCategoriedList.get(currentListIndex).contains(res)) {
							continue;
						}
						mOnlineShopResourceCategoriedList.get(currentListIndex).add(res);
					}
				}
			}
		
	}
	
	/**
	 * Requests pages from 1 and keeps each successful response; the loop ends after adding a
	 * response whose getTotalCount() is 0, so that response is part of the result. Example: page 1
	 * reports 20 and page 2 reports 0, giving two responses. Any unsuccessful page returns null
	 * and discards the pages already fetched.
	 */
	private List<ResListsResponse> getResListResponsList() {
		List<ResListsResponse> retList = new ArrayList<ResListsResponse>();
		int page = 1;
		while (true) {
			ResListsResponse resListsResponse = mServer.getList(page);
			if (!resListsResponse.isSuccess()) return null;
			retList.add(resListsResponse);
			if (resListsResponse.getTotalCount()==0) {
				break;
			}
			page ++;
		}
		return retList;
	}

	/**
	 * get online resource list
	 * */
	public List<ArrayList<ShopResource>> getShopResourceCategoriedList() {
		// New outer and inner lists hold the same ShopResource objects, so callers can reorder or
		// remove entries without touching the manager, though a status change on an entry is
		// shared. Only online entries are copied.
		List<ArrayList<ShopResource>> mergedList = new ArrayList<ArrayList<ShopResource>>();
		for (int i=0;i<mStrArrayAllType.length;i++) {
			ArrayList<ShopResource> resList = new ArrayList<ShopResource>();
			resList.addAll(mOnlineShopResourceCategoriedList.get(i));
			mergedList.add(resList);
		}
		
		return mergedList;
	}
	
	public List<ArrayList<ShopResource>> getLocalShopResourceCategoriedListForEdit() {
		// Returns the manager's own list, not a copy; a caller's edits change the lists that
		// addLocalShopResource and deleteFiles work on.
		return mLocalShopResourceCategoriedList;
	}

	/**
	 * add a new resource to the local list,it will be used when resource download complete,
	 * when add a local resource should remove in the online list;
	 * */
	public void addLocalShopResource(ShopResource resource) {
		// A resource with an unknown category id is ignored.
		int currentListIndex = getCategoryIndexFromId(resource.category);
		if (currentListIndex == -1) {
			return ;
		}
		// Inserted at position 0, so the most recent download comes first; removal from the online
		// list matches by id.
		mLocalShopResourceCategoriedList.get(currentListIndex).add(0, resource);
		mOnlineShopResourceCategoriedList.get(currentListIndex).remove(resource);
	}

	/**
	 * delete the resource files and remove the resource from the local list
	 * @param isTemp true if this file if temp false delete the real file
	 * */
	public void deleteFiles(ShopResource shopResource,boolean isTemp) {
		// Files are deleted before the category check, so they leave the disk even when the
		// resource maps to no list; for a texture this covers both the event-name and the older
		// file names.
		String[] filePaths = shopResource.getFilePath(isTemp);
		for (String str:filePaths) {
			File file = new File(str);
			if (file!=null&&file.exists()) {
				file.delete();
			}
		}
		int currentListIndex = getCategoryIndexFromId(shopResource.category);
		if (currentListIndex == -1) {
			// shouldn't be here indeed.
			return ;
		}
		mLocalShopResourceCategoriedList.get(currentListIndex).remove(shopResource);
	}

	//------------------utils----------------------
	public static String getCategoryNameFromId(int cateId) {
		// Maps a server category id to its folder name, e.g. 7 to "photoframe"; any other id gives
		// "unknow", the same text the builder uses as its default type.
		String retStr = "unknow";
		switch (cateId) {
		case ResourcesFileManager.ID_FRAME_VALUE:
			retStr = ResourcesFileManager.EXTRA_FRAME_VALUE;
			break;
		case ResourcesFileManager.ID_PUZZLE_VALUE:
			retStr = ResourcesFileManager.EXTRA_PUZZLE_VALUE;
			break;
		case ResourcesFileManager.ID_TEXTURE_VALUE:
			retStr = ResourcesFileManager.EXTRA_TEXTURE_VALUE;
			break;
		case ResourcesFileManager.ID_PHOTO_FRAME_VALUE:
			retStr = ResourcesFileManager.EXTRA_PHOTO_FRAME_VALUE;
			break;
		case ResourcesFileManager.ID_DECOR_VALUE:
			retStr = ResourcesFileManager.EXTRA_DECOR_VALUE;
			break;
		case ResourcesFileManager.ID_FONT_VALUE:
			retStr = ResourcesFileManager.EXTRA_FONT_VALUE;
			break;
		default:
			break;
		}
		return retStr;
	}
	
	
	/**
	 * Linear search over mStrArrayAllType; returns -1 for an unknown name, and also for null,
	 * since equals(null) is false.
	 */
	public static int getCategoryIndexFromName(String type) {
		int currentListIndex = -1;
		for (int i =0;i<mStrArrayAllType.length;i++) {
			if (mStrArrayAllType[i].equals(type)) {
				currentListIndex = i;
				break;
			}
		}
		
		return currentListIndex;
	}
	/**
	 * Maps a server category id to its list index, e.g. 10 (font) to 5; returns -1 for any other
	 * id, including the builder's default of 0.
	 */
	private int getCategoryIndexFromId(int cateId) {
		int currentListIndex = -1;
		switch (cateId) {
		case ResourcesFileManager.ID_FRAME_VALUE:
			currentListIndex = ResourcesFileManager.ID_FRAME_INDEX;
			break;
		case ResourcesFileManager.ID_PUZZLE_VALUE:
			currentListIndex = ResourcesFileManager.ID_PUZZLE_INDEX;
			break;
		case ResourcesFileManager.ID_TEXTURE_VALUE:
			currentListIndex = ResourcesFileManager.ID_TEXTURE_INDEX;
			break;
		case ResourcesFileManager.ID_PHOTO_FRAME_VALUE:
			currentListIndex = ResourcesFileManager.ID_PHOTO_FRAME_INDEX;
			break;
		case ResourcesFileManager.ID_DECOR_VALUE:
			currentListIndex = ResourcesFileManager.ID_DECOR_INDEX;
			break;
		case ResourcesFileManager.ID_FONT_VALUE:
			currentListIndex = ResourcesFileManager.ID_FONT_INDEX;
			break;
		default:
			break;
		}
		return currentListIndex;
	}
	
	private int getCategoryIdFromName(String type) {
		
		// Goes through the name: "texture" gives index 3, then id 8; an unknown name gives index
		// -1, which falls to default and returns -1.
		int currentListIndex = getCategoryIndexFromName(type);
		int categoryId = -1;
		switch (currentListIndex) {
		case ResourcesFileManager.ID_FRAME_INDEX:
			categoryId = ResourcesFileManager.ID_FRAME_VALUE;
			break;
		case ResourcesFileManager.ID_PUZZLE_INDEX:
			categoryId = ResourcesFileManager.ID_PUZZLE_VALUE;
			break;
		case ResourcesFileManager.ID_TEXTURE_INDEX:
			categoryId = ResourcesFileManager.ID_TEXTURE_VALUE;
			break;
		case ResourcesFileManager.ID_PHOTO_FRAME_INDEX:
			categoryId = ResourcesFileManager.ID_PHOTO_FRAME_VALUE;
			break;
		case ResourcesFileManager.ID_DECOR_INDEX:
			categoryId = ResourcesFileManager.ID_DECOR_VALUE;
			break;
		case ResourcesFileManager.ID_FONT_INDEX:
			categoryId = ResourcesFileManager.ID_FONT_VALUE;
			break;
		default:
			break;
		}
		return categoryId;
	}

}
