/*
 * Exercises both sources of ResourcesFileManager's lists: the scan of finished files under
 * DOWNLOAD_DIRECTORY into the local lists, and the online list fetched page by page from
 * StandInServer and split by category. The manager is a shared singleton, so each test empties the
 * download directory first and stops the server afterwards. The static helpers delete, serve and
 * write are reused by ResourceShopTest.
 */
package com.ixvovo.ucomm.resourceshop.module.resource;

import static com.ixvovo.ucomm.resourceshop.module.resource.ResourcesFileManager.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The scan of DOWNLOAD_DIRECTORY and the paged online list from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesFileManagerTest {
	/**
	 * getInstance gives the same manager to every test, so its lists keep whatever the last load
	 * put in them.
	 */
	private final ResourcesFileManager mManager = getInstance();

	@Before
	public void clearDownloads() {
		delete(new File(DOWNLOAD_DIRECTORY));
	}

	@After
	public void stopServer() {
		StandInServer.stop();
	}

	/**
	 * Children are deleted first because File.delete fails on a directory that is not empty;
	 * listFiles returns null for a plain or missing file, which ends the recursion.
	 */
	public static void delete(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		file.delete();
	}

	/** Serves src/test/resources/shop/dataSet to the app's fixed URLs. */
	public static void serve(String dataSet) throws Exception {
		// The data set is a directory on the test classpath; an empty name serves /shop itself.
		StandInServer.start(new File(ResourcesFileManagerTest.class.getResource("/shop/" + dataSet).toURI()));
	}

	public static File write(String path) throws Exception {
		// path is appended to DOWNLOAD_DIRECTORY as a plain string. The file is created empty,
		// since only its name matters to the scan.
		File file = new File(DOWNLOAD_DIRECTORY + path);
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

	private List<ArrayList<ShopResource>> load(String dataSet) throws Exception {
		// The server must be up before loadShopResourceList asks it for pages, and the folders
		// must exist before the scan.
		serve(dataSet);
		mManager.ensureResFoldExists();
		mManager.loadShopResourceList(RuntimeEnvironment.getApplication());
		return mManager.getShopResourceCategoriedList();
	}

	@Test
	public void scanListsFinishedDownloadsWithIdThumbAndEvent() throws Exception {
		write("frame/frame/12.frame");
		// A .temp file is a download that has not finished and is left out, so the frame list
		// holds only 12.
		write("frame/frame/14.frame.temp");
		write("texture/texture/30.abc.texture");
		load("");
		ShopResource frame = mManager.getLocalShopResourceCategoriedListForEdit().get(ID_FRAME_INDEX).get(0);
		assertEquals(1, mManager.getLocalShopResourceCategoriedListForEdit().get(ID_FRAME_INDEX).size());
		assertEquals("12", frame.id);
		assertEquals(ShopResource.Status_Complete, frame.status);
		// The id is the part of the name before the first dot, and the thumb is looked up under
		// frame_thumb with the same file name.
		assertEquals(DOWNLOAD_DIRECTORY + "frame/frame_thumb/12.frame", frame.thumbURL);
		// In 30.abc.texture the middle part, abc, becomes the eventName.
		assertEquals("abc", mManager.getLocalShopResourceCategoriedListForEdit().get(ID_TEXTURE_INDEX).get(0).eventName);
	}

	@Test
	public void onlineListSkipsLocalAndUnknownCategoriesAndAnyFailedPageListsNothing() throws Exception {
		write("frame/frame/12.frame");
		List<ArrayList<ShopResource>> online = load("pages");
		String sizes = "";
		for (ArrayList<ShopResource> list : online) {
			// Joins each category's count in list order, with no separator.
			sizes += list.size();
		}
		// Frame 12 is already local, so it is not listed again online.
		assertEquals("100100", sizes);
		assertEquals("texture", online.get(ID_TEXTURE_INDEX).get(0).type);
		// With brokenpage, one failing page empties every category, not only its own.
		for (ArrayList<ShopResource> list : load("brokenpage")) {
			assertTrue(list.isEmpty());
		}
	}
}
