/*
 * Opens the resource shop the way the home screen does, through DownloadCenter.openResourceCenter,
 * with StandInServer serving the pages data set. It then checks the tabs, the online lists, the
 * banner, a download and a failed one, the local edit screen and the back button. Loading runs off
 * the main thread, so every check that depends on it goes through waitFor, which keeps idling the
 * main looper until the condition holds. Downloads and the server are cleared around each test
 * because the manager they fill is a singleton.
 */
package com.ixvovo.ucomm.resourceshop.ui.activity;

import static com.ixvovo.ucomm.resourceshop.module.resource.ResourcesFileManager.*;
import static com.ixvovo.ucomm.resourceshop.module.resource.ResourcesFileManagerTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.facebook.ads.NativeAd;
import com.hgwhu.hkem.R;
import com.ixvovo.ucomm.downloadcenter.DownloadCenter;
import com.ixvovo.ucomm.resourceshop.module.resource.ShopResource;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** The shop's jobs, opened as the home screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class ResourceShopTest {
	@Before
	public void clearDownloads() {
		delete(new File(DOWNLOAD_DIRECTORY));
	}

	@After
	public void stopServer() {
		// Also empties NativeAd's static sServed map through reflection; as static state it would
		// otherwise carry into the next test.
		StandInServer.stop();
		((Map<?, ?>) ReflectionHelpers.getStaticField(NativeAd.class, "sServed")).clear();
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls up to 1200 times at 25 ms, about 30 s in all. The sleep lets worker threads run,
		// and idling the main looper delivers what they post. The closing assert fails the test
		// when time runs out.
		for (int i = 0; i < 1200 && !condition.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
	}

	private static ResourceShopActivity open() throws Exception {
		serve("pages");
		// The bare activity only serves as the screen whose next started intent opens the shop.
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		DownloadCenter.openResourceCenter(home, null);
		// The shop is built from the very intent that openResourceCenter started, so it sees the
		// same extras.
		ResourceShopActivity shop = Robolectric.buildActivity(ResourceShopActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// Waiting for the two frame resources of the pages set ensures the online list has arrived
		// before any test touches the shop.
		list(shop, ID_FRAME_INDEX, 2);
		return shop;
	}

	/** The list of the category's fragment, once it shows count resources. */
	private static ListView list(ResourceShopActivity shop, int category, int count) throws Exception {
		ViewPager pager = (ViewPager) shop.findViewById(R.id.viewpager_content);
		// getItem(category) picks the fragment by category index, so ID_FRAME_INDEX and
		// ID_TEXTURE_INDEX also serve as page positions.
		Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(category);
		// The fragment's view may not exist yet and its list fills later, so both are checked
		// inside the wait.
		waitFor(() -> fragment.getView() != null && ((ListView) fragment.getView().findViewById(R.id.lv_resource)).getCount() == count);
		return (ListView) fragment.getView().findViewById(R.id.lv_resource);
	}

	@Test
	public void shopOpensWithNewMarksFirstTabAndOnlineListThenTabsSelect() throws Exception {
		ResourceShopActivity shop = open();
		assertEquals(View.VISIBLE, shop.findViewById(R.id.iv_new_scenery).getVisibility());
		assertTrue(shop.findViewById(R.id.tv_scenery).isSelected());
		// Sea is the first frame resource of the pages set.
		assertEquals("Sea", ((ShopResource) list(shop, ID_FRAME_INDEX, 2).getItemAtPosition(0)).title);
		ViewPager pager = (ViewPager) shop.findViewById(R.id.viewpager_content);
		pager.beginFakeDrag();
		// Dragging by 0.6 of the width, more than half, leaves the pager on the next page, and the
		// collage tab becomes selected.
		pager.fakeDragBy(-0.6f * pager.getWidth());
		pager.endFakeDrag();
		assertTrue(shop.findViewById(R.id.tv_collage).isSelected());
		// A tab click also changes the page, and only one tab stays selected.
		shop.findViewById(R.id.tv_texture).performClick();
		assertTrue(shop.findViewById(R.id.tv_texture).isSelected());
		assertFalse(shop.findViewById(R.id.tv_scenery).isSelected());
		assertEquals("Paper", ((ShopResource) list(shop, ID_TEXTURE_INDEX, 1).getItemAtPosition(0)).title);
	}

	@Test
	public void googlePlayBannerAddsTheNativeAdWithDotsAndAdvances() throws Exception {
		// Sets the app's UMENG_CHANNEL to CHL_GPLAY, the channel under which the banner adds the
		// native ad; it must be set before the shop opens.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.ixvovo.ucam")
				.applicationInfo.metaData.putString("UMENG_CHANNEL", "CHL_GPLAY");
		// Registers the ad the banner will show, with Ad title, Ad body and Go as its texts.
		NativeAd.serveAd("YOUR_FACEBOOK_PLACEMENT_ID", null, null, "Ad title", "Ad body", "Go");
		ResourceShopActivity shop = open();
		ViewPager banner = (ViewPager) shop.findViewById(R.id.vp_downloadcenter_banner);
		// The banner has two pages, and there is one dot for each.
		assertEquals(2, banner.getAdapter().getCount());
		ViewGroup dots = (ViewGroup) shop.findViewById(R.id.ll_dotlayout);
		assertEquals(2, dots.getChildCount());
		// Three seconds of main-looper time let the banner's timer advance once, from page 0 to
		// page 1, and the selected dot moves with it.
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertEquals(1, banner.getCurrentItem());
		assertTrue(dots.getChildAt(1).isSelected());
	}

	/** Asserts that the view is laid out inside the shop's window with a height above 0. */
	private static void assertOnScreen(Activity shop, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The view must have height and lie wholly between the top of the window and the bottom of
		// the decor view.
		assertTrue(view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= shop.getWindow().getDecorView().getHeight());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void onAPhoneTheTabsAndListShowAndATappedRowDownloadsRenamesTempFilesMarksCompleteAndMovesToLocal() throws Exception {
		// The w360dp-h640dp qualifier gives a phone-sized screen, so all six tabs, the list and
		// its first row must fit on it.
		ResourceShopActivity shop = open();
		ListView frames = list(shop, ID_FRAME_INDEX, 2);
		// One more idle lets the list lay out its rows, so getChildAt(0) is not null.
		shadowOf(Looper.getMainLooper()).idle();
		for (int tab : new int[] {R.id.tv_scenery, R.id.tv_collage, R.id.tv_photoframe, R.id.tv_texture, R.id.tv_decore, R.id.tv_font}) {
			assertOnScreen(shop, shop.findViewById(tab));
		}
		assertOnScreen(shop, frames);
		ShopResource sea = (ShopResource) frames.getItemAtPosition(0);
		View row = frames.getChildAt(0);
		assertOnScreen(shop, row);
		int[] at = new int[2];
		row.getLocationInWindow(at);
		// Taps the centre of the row in window coordinates through the activity, not with
		// performItemClick, so the layout's hit testing is part of the test.
		float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		shop.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up comes 50 ms after the down, which makes a short tap.
		shop.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		// The download finishes off the main thread; the frame list drops from 2 to 1 once sea
		// moves to the local list.
		waitFor(() -> frames.getCount() == 1);
		assertEquals(ShopResource.Status_Complete, sea.status);
		// getFilePath(false) gives the final paths and getFilePath(true) the temporary ones;
		// element 1 of each shows the file now sits at its final path and the temp copy is gone.
		assertEquals(8, new File(sea.getFilePath(false)[1]).length());
		assertFalse(new File(sea.getFilePath(true)[1]).exists());
		// The same sea object is now first in the local list and absent from the online list.
		assertEquals(sea, getInstance().getLocalShopResourceCategoriedListForEdit().get(ID_FRAME_INDEX).get(0));
		assertFalse(getInstance().getShopResourceCategoriedList().get(ID_FRAME_INDEX).contains(sea));
	}

	@Test
	public void failedDownloadRemovesTempFilesAndMarksTheError() throws Exception {
		ListView frames = list(open(), ID_FRAME_INDEX, 2);
		// The second frame resource of the pages set is the one whose download fails.
		ShopResource bad = (ShopResource) frames.getItemAtPosition(1);
		frames.performItemClick(null, 1, 0);
		waitFor(() -> bad.status == ShopResource.Status_Error);
		// Every temporary path is removed on failure, not only the one being written.
		for (String path : bad.getFilePath(true)) {
			assertFalse(new File(path).exists());
		}
	}

	@Test
	public void editListsLocalResourcesAndDeletesTheTappedOne() throws Exception {
		// Written before the shop opens, so the scan at opening lists it as a local resource.
		File file = write("frame/frame/77.frame");
		ResourceShopActivity shop = open();
		shop.findViewById(R.id.download_title_edit).performClick();
		// The edit button starts ResourceShopEditActivity, and its intent is built into a live
		// activity here.
		Activity edit = Robolectric.buildActivity(ResourceShopEditActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
		ListView local = (ListView) edit.findViewById(R.id.lv_local_resource);
		assertEquals("77", ((ShopResource) local.getItemAtPosition(0)).id);
		// Tapping a local row deletes the resource: the row, the file and the manager's local
		// entry all go.
		local.performItemClick(null, 0, 0);
		assertEquals(0, local.getCount());
		assertFalse(file.exists());
		assertTrue(getInstance().getLocalShopResourceCategoriedListForEdit().get(ID_FRAME_INDEX).isEmpty());
	}

	@Test
	public void backClosesTheShop() throws Exception {
		ResourceShopActivity shop = open();
		shop.findViewById(R.id.download_title_back).performClick();
		assertTrue(shop.isFinishing());
	}
}
