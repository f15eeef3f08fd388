package com.ixvovo.ucomm.resourceshop.module.resource;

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

/** The local scan of DOWNLOAD_DIRECTORY and the paged online list, served by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesFileManagerTest {
	private final ResourcesFileManager mManager = ResourcesFileManager.getInstance();

	@Before
	public void clearDownloads() {
		delete(new File(ResourcesFileManager.DOWNLOAD_DIRECTORY));
	}

	@After
	public void stopServer() {
		StandInServer.stop();
	}

	/** DOWNLOAD_DIRECTORY is fixed for the whole run, so each test starts it empty. */
	public static void delete(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		file.delete();
	}

	/** Serves src/test/resources/shop/dataSet to the app's fixed URLs. */
	public static void serve(String dataSet) throws Exception {
		StandInServer.start(new File(ResourcesFileManagerTest.class.getResource("/shop/" + dataSet).toURI()));
	}

	/** Creates an empty file under DOWNLOAD_DIRECTORY. */
	public static File write(String path) throws Exception {
		File file = new File(ResourcesFileManager.DOWNLOAD_DIRECTORY + path);
		file.getParentFile().mkdirs();
		assertTrue(file.createNewFile());
		return file;
	}

	private List<ArrayList<ShopResource>> load(String dataSet) throws Exception {
		serve(dataSet);
		mManager.ensureResFoldExists();
		mManager.loadShopResourceList(RuntimeEnvironment.getApplication());
		return mManager.getShopResourceCategoriedList();
	}

	private static ShopResource find(List<ShopResource> list, String id) {
		return list.get(list.indexOf(new ShopResource.Builder().id(id).build()));
	}

	@Test
	public void scanListsFinishedDownloadsWithIdTypeThumbAndEvent() throws Exception {
		write("frame/frame/12.frame");
		write("frame/frame/14.frame.temp");
		write("texture/texture/30.abc.texture");
		write("texture/texture/31.texture");
		load("");
		List<ArrayList<ShopResource>> local = mManager.getLocalShopResourceCategoriedListForEdit();
		assertEquals(1, local.get(ResourcesFileManager.ID_FRAME_INDEX).size());
		ShopResource frame = local.get(ResourcesFileManager.ID_FRAME_INDEX).get(0);
		assertEquals("12", frame.id);
		assertEquals(ShopResource.Status_Complete, frame.status);
		assertEquals(ResourcesFileManager.ID_FRAME_VALUE, frame.category);
		assertEquals(ResourcesFileManager.DOWNLOAD_DIRECTORY + "frame/frame_thumb/12.frame", frame.thumbURL);
		ArrayList<ShopResource> textures = local.get(ResourcesFileManager.ID_TEXTURE_INDEX);
		assertEquals(2, textures.size());
		assertEquals("abc", find(textures, "30").eventName);
		assertEquals("", find(textures, "31").eventName);
	}

	@Test
	public void onlineListPagesUntilTotalZeroAndSkipsLocalAndUnknownCategories() throws Exception {
		write("frame/frame/12.frame");
		List<ArrayList<ShopResource>> online = load("pages");
		assertEquals(1, online.get(ResourcesFileManager.ID_FRAME_INDEX).size());
		assertEquals("13", online.get(ResourcesFileManager.ID_FRAME_INDEX).get(0).id);
		ShopResource texture = online.get(ResourcesFileManager.ID_TEXTURE_INDEX).get(0);
		assertEquals("30", texture.id);
		assertEquals("texture", texture.type);
		int count = 0;
		for (ArrayList<ShopResource> list : online) {
			count += list.size();
		}
		assertEquals(2, count);
	}

	@Test
	public void anyFailedPageListsNothingOnline() throws Exception {
		for (ArrayList<ShopResource> list : load("brokenpage")) {
			assertTrue(list.isEmpty());
		}
	}
}
