package com.ixvovo.ucomm.resourceshop.ui.activity;

import static com.ixvovo.ucomm.resourceshop.module.resource.ResourcesFileManagerTest.serve;
import static com.ixvovo.ucomm.resourceshop.module.resource.ResourcesFileManagerTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.hgwhu.hkem.R;
import com.ixvovo.ucomm.downloadcenter.DownloadCenter;
import com.ixvovo.ucomm.resourceshop.module.resource.ResourcesFileManager;
import com.ixvovo.ucomm.resourceshop.module.resource.ResourcesFileManagerTest;
import com.ixvovo.ucomm.resourceshop.module.resource.ShopResource;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The shop's jobs, opened as the home screen opens it, against the stand-in shop server. */
@RunWith(RobolectricTestRunner.class)
public class ResourceShopTest {
	private final ResourcesFileManager mManager = ResourcesFileManager.getInstance();

	@Before
	public void clearDownloads() {
		ResourcesFileManagerTest.delete(new File(ResourcesFileManager.DOWNLOAD_DIRECTORY));
	}

	@After
	public void stopServer() {
		StandInServer.stop();
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
	}

	private static ResourceShopActivity open() throws Exception {
		serve("pages");
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		DownloadCenter.openResourceCenter(home, null);
		Intent intent = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(ResourceShopActivity.class, intent).setup().get();
	}

	/** The list of the category's fragment, once it shows count resources. */
	private static ListView list(final ResourceShopActivity shop, final int category, final int count) throws Exception {
		final String tag = "android:switcher:" + R.id.viewpager_content + ":" + category;
		waitFor(() -> shop.getSupportFragmentManager().findFragmentByTag(tag) != null
				&& ((ListView) shop.getSupportFragmentManager().findFragmentByTag(tag).getView()
						.findViewById(R.id.lv_resource)).getCount() == count);
		return (ListView) shop.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.lv_resource);
	}

	private static String text(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	@Test
	public void shopOpensWithNewMarksFirstTabAndOnlineListThenTabsSelect() throws Exception {
		ResourceShopActivity shop = open();
		assertEquals(View.VISIBLE, shop.findViewById(R.id.iv_new_scenery).getVisibility());
		assertEquals(1, ((ViewPager) shop.findViewById(R.id.vp_downloadcenter_banner)).getAdapter().getCount());
		assertTrue(shop.findViewById(R.id.tv_scenery).isSelected());
		ListView frames = list(shop, ResourcesFileManager.ID_FRAME_INDEX, 2);
		assertEquals("Sea", text(frames, 0));
		shop.findViewById(R.id.tv_texture).performClick();
		assertTrue(shop.findViewById(R.id.tv_texture).isSelected());
		assertFalse(shop.findViewById(R.id.tv_scenery).isSelected());
		assertEquals("Paper", text(list(shop, ResourcesFileManager.ID_TEXTURE_INDEX, 1), 0));
		assertEquals(View.INVISIBLE, open().findViewById(R.id.iv_new_scenery).getVisibility());
	}

	@Test
	public void googlePlayBannerAddsTheNativeAdWithDotsAndAdvances() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
				.applicationInfo.metaData.putString("UMENG_CHANNEL", "CHL_GPLAY");
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		NativeAd.serveAd("YOUR_FACEBOOK_PLACEMENT_ID", bitmap, bitmap, "Ad title", "Ad body", "Go");
		ResourceShopActivity shop = open();
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager banner = (ViewPager) shop.findViewById(R.id.vp_downloadcenter_banner);
		assertEquals(2, banner.getAdapter().getCount());
		assertEquals("Ad title", ((TextView) banner.findViewById(R.id.title)).getText().toString());
		LinearLayout dots = (LinearLayout) shop.findViewById(R.id.ll_dotlayout);
		assertEquals(2, dots.getChildCount());
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertEquals(1, banner.getCurrentItem());
		assertTrue(dots.getChildAt(1).isSelected());
		assertFalse(dots.getChildAt(0).isSelected());
	}

	@Test
	public void downloadRenamesTempFilesMarksCompleteAndMovesToLocal() throws Exception {
		ListView frames = list(open(), ResourcesFileManager.ID_FRAME_INDEX, 2);
		final ShopResource sea = (ShopResource) frames.getItemAtPosition(0);
		frames.performItemClick(null, 0, 0);
		waitFor(() -> frames.getCount() == 1);
		assertEquals(ShopResource.Status_Complete, sea.status);
		assertTrue(new File(sea.getFilePath(false)[0]).isFile());
		assertEquals(8, new File(sea.getFilePath(false)[1]).length());
		assertFalse(new File(sea.getFilePath(true)[1]).exists());
		assertEquals(sea, mManager.getLocalShopResourceCategoriedListForEdit().get(ResourcesFileManager.ID_FRAME_INDEX).get(0));
		assertFalse(mManager.getShopResourceCategoriedList().get(ResourcesFileManager.ID_FRAME_INDEX).contains(sea));
	}

	@Test
	public void failedDownloadRemovesTempFilesAndMarksTheError() throws Exception {
		ResourceShopActivity shop = open();
		final ListView frames = list(shop, ResourcesFileManager.ID_FRAME_INDEX, 2);
		final ShopResource bad = (ShopResource) frames.getItemAtPosition(1);
		frames.performItemClick(null, 1, 0);
		waitFor(() -> bad.status == ShopResource.Status_Error);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shop.getString(R.string.shop_item_error, "Bad"), text(frames, 1));
		for (String path : bad.getFilePath(true)) {
			assertFalse(new File(path).exists());
		}
	}

	@Test
	public void editListsLocalResourcesAndDeletesTheTappedOne() throws Exception {
		File file = write("frame/frame/77.frame");
		File thumb = write("frame/frame_thumb/77.frame");
		ResourceShopActivity shop = open();
		list(shop, ResourcesFileManager.ID_FRAME_INDEX, 2);
		shop.findViewById(R.id.download_title_edit).performClick();
		ResourceShopEditActivity edit = Robolectric.buildActivity(ResourceShopEditActivity.class,
				shadowOf(shop).getNextStartedActivity()).setup().get();
		ListView local = (ListView) edit.findViewById(R.id.lv_local_resource);
		assertEquals("77.frame", text(local, 0));
		local.performItemClick(null, 0, 0);
		assertEquals(0, local.getCount());
		assertFalse(file.exists() || thumb.exists());
		assertTrue(mManager.getLocalShopResourceCategoriedListForEdit().get(ResourcesFileManager.ID_FRAME_INDEX).isEmpty());
	}

	@Test
	public void backClosesTheShop() throws Exception {
		ResourceShopActivity shop = open();
		shop.findViewById(R.id.download_title_back).performClick();
		assertTrue(shop.isFinishing());
	}
}
