/*
 * Drives MainActivity under Robolectric, with one fresh activity per start() call. Before each
 * test, a local server is started from a resource data set and the guide's first-load flag is
 * consumed. After each test, the activity is finished, the server stopped and AppConfig's stored
 * update info cleared. Online parameters are written into a shared preferences file, and every
 * test that changes one calls start() again before checking the effect. Helpers swipe the pager
 * with synthetic touches, pop started intents, and read icons and animation state from the views.
 */
package com.ixvovo.ucam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvovo.ucam.hot.application.HotAppActivity;
import com.ixvovo.ucam.ui.ArcTranslateAnimation;
import com.ixvovo.ucam.ui.CircleImageView;
import com.ixvovo.ucam.ui.MainPageItem;
import com.ixvovo.ucam.utils.AppUtils;
import com.ixvovo.ucam.utils.NativeApp;
import com.ixvovo.ucomm.resourceshop.ui.activity.ResourceShopActivity;
import com.ixvovo.ucomm.stat.StatApi;
import com.ixvovo.ugallery.BaseImagePicker;
import com.ixvovo.ugallery.CollageImagePickerActivity;
import com.pingstart.adsdk.AdManager;
import com.ufotosoft.loveandpeace.modules.AdvertiseManager;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** The home screen's jobs: opening, clicks, back, ads and online parameters, weather. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
    /**
     * Kept so tests can pause and resume the same activity, which re-arms tile clicks and re-reads
     * backgrounds and installed-app state.
     */
    private ActivityController<MainActivity> mController;
    private MainActivity mActivity;

    @Before
    public void setUp() throws Exception {
        serve("home");
        // Consuming the guide's first-load check here keeps start() from also starting
        // GuideActivity, which a first launch does.
        AppConfig.getInstance().isFirstLoadAfterUpdate("guide");
    }

    @After
    public void close() {
        if (mActivity != null) {
            mActivity.finish();
        }
        StandInServer.stop();
        // AppConfig is a singleton, so update info handed over in one test would otherwise remain
        // for the next.
        AppConfig.getInstance().mUpdateResponeInfo = null;
    }

    private static void serve(String dataSet) throws Exception {
        // The data set is a directory on the test classpath, resolved from its root; a missing one
        // makes getResource return null and the test fail here.
        StandInServer.start(new File(MainActivityTest.class.getResource("/" + dataSet).toURI()));
    }

    private static void online(String key, String value) {
        // commit writes synchronously, so the value is in place before the next start().
        RuntimeEnvironment.getApplication().getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE).edit()
                .putString(key, value).commit();
    }

    private void start() {
        // Finishing the previous activity keeps only one home screen alive across restarts within
        // a test.
        if (mActivity != null) {
            mActivity.finish();
        }
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
        // Runs everything MainActivity posted to the main looper during setup before any
        // assertion.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        return mActivity.findViewById(id);
    }

    private static int iconOf(ImageView view) {
        // Reads the drawable resource id the shown bitmap was decoded from; the view must hold a
        // BitmapDrawable.
        return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    private static boolean running(Animation animation) {
        // A null animation, or one whose start time is Long.MIN_VALUE as after cancel, counts as
        // stopped.
        return animation != null && animation.getStartTime() != Long.MIN_VALUE;
    }

    private void swipe(int dx) {
        ViewPager pager = view(R.id.mainpage_viewpager);
        // The drag is eleven events 10 ms apart: a down at the centre, nine moves and an up. Each
        // step moves dx times a twentieth of the width. For a 480 px pager, x = 240, the steps are
        // 24 px and the release lands 240 px away. dx = -1 drags left, toward the next page.
        long t = SystemClock.uptimeMillis();
        float x = pager.getWidth() / 2f;
        for (int i = 0; i <= 10; i++) { // a half-page drag
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN
                    : i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x + dx * x * i / 10, 100, 0));
        }
        // This gives 1.6 s of looper time in all for the page to settle.
        for (int i = 0; i < 100; i++) { // the frames that run the ViewPager's scroller
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }

    private boolean dotSelected(int page) {
        // The dot row has one child per page, in page order, and the current page's dot is the
        // selected one.
        return ((ViewGroup) view(R.id.ll_dotlayout)).getChildAt(page).isSelected();
    }

    @Test
    public void opensOnTheCenterPageWithCachedWeatherAndSwipesBackgroundDotsAndAnimations() {
        start();
        ViewPager pager = view(R.id.mainpage_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Three pages, opening on the middle one, index 1.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, ((ViewGroup) view(R.id.ll_dotlayout)).getChildCount());
        assertTrue(dotSelected(1));
        assertFalse(dotSelected(0));
        // These values are shown straight after start, so they come from the cached weather.
        assertEquals("26", ((TextView) view(R.id.tv_weather_degress)).getText().toString());
        assertEquals(R.drawable.weather_cloud, iconOf((ImageView) view(R.id.iv_weather_icon)));
        // The text must be one of the array's entries; the test does not fix which one.
        assertTrue(Arrays.asList(mActivity.getResources().getStringArray(R.array.weather_humor_text_strarray))
                .contains(((TextView) view(R.id.tv_weather_text)).getText().toString()));
        View circle = view(R.id.iv_mainapge_two_circle1);
        View arc = view(R.id.mainpage_record).findViewById(R.id.iv_mode_arc);
        Animation circleAnimation = circle.getAnimation();
        Animation arcAnimation = arc.getAnimation();
        assertTrue(circleAnimation instanceof ArcTranslateAnimation);
        assertTrue(running(circleAnimation));
        assertTrue(running(arcAnimation));

        Object background = view(R.id.mainpage_mainbgview);
        // offsetX is read by reflection to see the background scroll along with the pager.
        float offset = ReflectionHelpers.getField(background, "offsetX");
        swipe(-1);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(dotSelected(2));
        // Moving to page 2 must increase offsetX.
        assertTrue((Float) ReflectionHelpers.getField(background, "offsetX") > offset);

        swipe(1);
        // Two right swipes go from page 2 back through page 1 to page 0, the ad page.
        swipe(1);
        assertTrue(dotSelected(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // a recreated ad tile's root pulse, then its arc
        // Once page 0 is shown, the ad tile's arc animates while the centre page's circle and arc
        // animations are stopped.
        assertTrue(running(view(R.id.mainpage_ad_left).findViewById(R.id.iv_mode_arc).getAnimation()));
        assertFalse(running(circleAnimation));
        assertFalse(running(arcAnimation));
        swipe(-1);
        swipe(-1);
        // The animations are read again from the views: returning to page 1 must leave one running
        // on each, whether or not it is the old object.
        assertTrue(running(circle.getAnimation()));
        assertTrue(running(arc.getAnimation()));
    }

    private Intent next() {
        // Pops the oldest started intent not yet read, or null when none remains.
        return shadowOf(mActivity).getNextStartedActivity();
    }

    private void assertModule(int module) {
        Intent intent = next();
        assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(module, intent.getIntExtra("ucam-module", -1));
        // Pausing and resuming re-arms the tiles after a click has been handled.
        mController.pause().resume();
    }

    private static Bitmap bitmapOf(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    @Test
    public void tilesOpenWhatOnClickSaysOnceAVisit() {
        start();
        // Pairs of a tile id and the ucam-module extra the camera must receive for it.
        int[][] modules = {{R.id.mainpage_food, 33}, {R.id.mainpage_qrcode, 35}, {R.id.mainpage_pintu, 5},
                {R.id.mainpage_gaoxiao, 36}, {R.id.mainpage_asd, 37}, {R.id.mainpage_filter, 32},
                {R.id.mainpage_normal_effect, 1}, {R.id.mainpage_panorama, 38}, {R.id.mainpage_record, 16},
                {R.id.mainpage_scenery, 4}};
        for (int[] tile : modules) {
            view(tile[0]).performClick();
            // A second tap in the same visit must start nothing: assertModule sees the first
            // tile's module, and next() is then null.
            view(R.id.mainpage_food).performClick();
            assertModule(tile[1]);
            assertNull(next());
        }
        view(R.id.btn_beauty_mode).performClick();
        assertModule(40);
        // On an armeabi CPU the panorama tile opens module 3 instead of 38. CPU_ABI is restored
        // right after the click so later code sees the real value.
        String abi = android.os.Build.CPU_ABI;
        ReflectionHelpers.setStaticField(android.os.Build.class, "CPU_ABI", "armeabi");
        view(R.id.mainpage_panorama).performClick();
        ReflectionHelpers.setStaticField(android.os.Build.class, "CPU_ABI", abi);
        assertModule(3);
        // Tiles that open other screens, each followed by a pause and resume for the same
        // re-arming.
        Object[][] screens = {{R.id.iv_mainpage_setting, MainSettingActivity.class}, {R.id.mainpage_edit, BaseImagePicker.class},
                {R.id.mainpage_ad_center, CollageImagePickerActivity.class}, {R.id.mainpage_store_right, ResourceShopActivity.class}};
        for (Object[] tile : screens) {
            view((Integer) tile[0]).performClick();
            assertEquals(((Class<?>) tile[1]).getName(), next().getComponent().getClassName());
            mController.pause().resume();
        }
        view(R.id.iv_mainpage_hotapp).performClick();
        assertEquals(HotAppActivity.class.getName(), next().getComponent().getClassName());

        // With this ADNATIVE value, the hot-app icon carries a NativeApp after a fresh start.
        online(StatApi.ADNATIVE, "CHL_PPA");
        start();
        CircleImageView hot = view(R.id.iv_mainpage_hotapp);
        NativeApp app = hot.getNativeApp();
        hot.performClick();
        // While the app is not installed, the tap opens its activity class mCls.
        assertEquals(app.mCls.getName(), next().getComponent().getClassName());
        PackageInfo installed = new PackageInfo();
        installed.packageName = app.packName;
        // Installing a package under packName and then resuming makes the next tap launch
        // launchAct instead.
        shadowOf(mContext.getPackageManager()).installPackage(installed);
        mController.pause().resume();
        hot.performClick();
        assertEquals(app.launchAct, next().getComponent().getClassName());
    }

    @Test
    public void backAsksForARatingOnceADayAfterEnoughLaunchesElseFinishesAndReleases() {
        start();
        Animation circle = view(R.id.rl_mainapge_one_circle1).getAnimation();
        AdvertiseUtil ads = AdvertiseUtil.getInstance(mContext);
        // With default settings, back finishes at once, stops the page animations and releases the
        // AdvertiseUtil singleton, so getInstance builds a new one.
        mActivity.onBackPressed();
        assertTrue(mActivity.isFinishing());
        assertFalse(running(circle));
        assertNotSame(ads, AdvertiseUtil.getInstance(mContext));

        online(StatApi.SHOWLIKEAPP, "on");
        // Consuming this key's first-load check here means a later check on it returns false.
        AppConfig.getInstance().isFirstLoadAfterUpdate("likeapp20151104");
        SharedPreferences likeApp = mContext.getSharedPreferences("likeapp20151104", Context.MODE_PRIVATE);
        // Seeds the launch count and window start in the likeapp preferences; with these, the next
        // back shows the rating dialog instead of finishing.
        likeApp.edit().putInt("launchCountIn7days", 1).putLong("firstLaunchTimeIn7days", System.currentTimeMillis()).commit();
        start();
        mActivity.onBackPressed();
        assertFalse(mActivity.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming records likeappOk and opens the app's store page.
        dialog.findViewById(R.id.dialog_text_alert_confirmbutton).performClick();
        assertTrue(likeApp.getBoolean("likeappOk", false));
        assertEquals("market://details?id=com.ixvovo.ucam", next().getDataString());
        // With likeappOk stored, back finishes as normal.
        mActivity.onBackPressed();
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void mainpageAdTypeLoadsSoloAdsOrMobWalls() {
        // solo on mainpageAdType fills the ad slots from the ad manager. Every served slot gets
        // the same icon, so each view is matched by identity.
        online("mainpageAdType", "solo");
        online(StatApi.ADNATIVE, "CHL_PPA");
        Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        for (int slot : new int[] {1000195, 1000196, 1000707}) {
            AdManager.serveAd(slot, icon);
        }
        start();
        // The centre and left ad tiles and the bottom image all show the served bitmap, and the
        // solo bottom image is shown in place of the mob layout.
        assertSame(icon, bitmapOf(((MainPageItem) view(R.id.mainpage_ad_center)).getCircleImageView()));
        assertSame(icon, bitmapOf(((MainPageItem) view(R.id.mainpage_ad_left)).getCircleImageView()));
        assertSame(icon, bitmapOf((ImageView) view(R.id.solo_bottom_image)));
        assertTrue(view(R.id.solo_bottom_image).isShown());
        assertFalse(view(R.id.mob_bottom_layout).isShown());

        // Switching to mob shows the mob bottom layout and the new-tip mark on the left ad tile.
        online("mainpageAdType", "mob");
        start();
        assertTrue(((ViewGroup) view(R.id.mob_bottom_layout)).getChildAt(0).isShown());
        assertTrue(((MainPageItem) view(R.id.mainpage_ad_left)).getCenterViewGroup().findViewById(R.id.newtip_area).isShown());
    }

    @Test
    public void loveAndPeaceAdOnTheHotAppIconUnlessTheChannelIsBlacklisted() {
        Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Registers an image and a link under advertise id 100027; the hot-app icon shows them
        // when allowed.
        AdvertiseManager.serveAdvertise(100027, image, "http://ad.example/1");
        // The LOVEANDPEACE value is a comma-separated list; a list that names Dev hides the ad,
        // and one without Dev shows it.
        online(StatApi.LOVEANDPEACE, "Dev,CHL_PPA");
        start();
        assertNull(bitmapOf((ImageView) view(R.id.iv_mainpage_hotapp)));
        online(StatApi.LOVEANDPEACE, "CHL_PPA");
        start();
        assertSame(image, bitmapOf((ImageView) view(R.id.iv_mainpage_hotapp)));
        // Tapping the ad icon opens the ad's link as the intent data.
        view(R.id.iv_mainpage_hotapp).performClick();
        assertEquals("http://ad.example/1", next().getDataString());
    }

    @Test
    public void updateOfferOnResumeHonoursItsSettingAndPushFollowsItsOwn() {
        UpdateResponse response = new UpdateResponse();
        response.hasUpdate = true;
        response.updateLog = "Faster shutter";
        // Hands the agent an update response for the activity to pick up on resume.
        UmengUpdateAgent.handOverUpdate(response);
        // With both switches off, there is no update dialog and push stays disabled.
        mPrefs.edit().putString("sf_pref_app_update_onoff_key", "off")
                .putString("sf_pref_xiaomi_push_message_onoff_key", "off").commit();
        start();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(PushAgent.getInstance(mContext).isEnabled());

        // Cleared preferences fall back to on for both the update offer and push.
        mPrefs.edit().clear().commit();
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Faster shutter", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // Confirming closes the dialog and leaves log lines under the agent's tag.
        dialog.findViewById(R.id.dialog_text_alert_confirmbutton).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(ShadowLog.getLogsForTag("UmengUpdateAgent").isEmpty());
        assertTrue(PushAgent.getInstance(mContext).isEnabled());
    }

    @Test
    public void onlineBackgroundsAreDownloadedAndOnePickedElseTheDefault() throws Exception {
        // The background cache directory; a file named cut left in it must be removed on start
        // while online backgrounds are off.
        File cache = new File(mContext.getCacheDir(), "mainpage_bg");
        cache.mkdirs();
        File cut = new File(cache, "cut");
        cut.createNewFile();
        start();
        assertFalse(cut.exists());
        // 480 is the default background's width, read by reflection from bmpW.
        assertEquals(480, (int) (Integer) ReflectionHelpers.getField(view(R.id.mainpage_mainbgview), "bmpW"));

        // With LOADBGRES on, the start downloads backgrounds into the cache off the main thread.
        online(StatApi.LOADBGRES, "on");
        start();
        File[] files = cache.listFiles();
        // Polls up to 600 times at 50 ms, 30 s in all, until a file exists whose length matches
        // the value AppConfig keeps under its path.
        for (int i = 0; i < 600 && (files.length == 0
                || AppConfig.getInstance().getPreferencesKey(files[0].getPath()) != files[0].length()); i++) {
            Thread.sleep(50);
            files = cache.listFiles();
        }
        // Resuming picks a downloaded background, which is 200 px wide instead of the default 480.
        mController.pause().resume();
        assertEquals(200, (int) (Integer) ReflectionHelpers.getField(view(R.id.mainpage_mainbgview), "bmpW"));
    }

    @Test
    public void weatherRefreshGetsTheChangedCitysWoeidThenShowsAndKeepsItsWeather() throws Exception {
        // This test is served from the weather data set.
        serve("weather/served");
        // The stored woeid and city differ from the served ones, so the refresh must replace them.
        mPrefs.edit().putString("woeid", "1").putString("weatherCity", "Paris").commit();
        start();
        ((Thread) ReflectionHelpers.getField(mActivity, "mWeatherThread")).join();
        // Blocks until an empty task on requestQueue has run; idle() then runs the main-thread
        // updates.
        AppConfig.getInstance().requestQueue.submit(() -> {}).get();
        idle();
        assertEquals("31", ((TextView) view(R.id.tv_weather_degress)).getText().toString());
        assertEquals(R.drawable.weather_sun, iconOf((ImageView) view(R.id.iv_weather_icon)));
        // The new woeid, city, temperature and code are all saved for the next start.
        assertEquals("2132574", mPrefs.getString("woeid", null));
        assertEquals("Hangzhou", mPrefs.getString("weatherCity", null));
        assertEquals(31, mPrefs.getInt("weatherTemp", 0));
        assertEquals(32, mPrefs.getInt("weatherCode", 0));
    }

    @Test
    public void hotAppTapLaunchesAnInstalledAppElseOpensItsStorePage() {
        HotAppActivity hotApps = Robolectric.buildActivity(HotAppActivity.class).setup().get();
        ListView list = (ListView) ((ViewGroup) hotApps.findViewById(android.R.id.content)).getChildAt(0);
        // With no launcher for the package, tapping position 0 opens its store page.
        list.performItemClick(null, 0, 0);
        assertEquals("market://details?id=" + AppUtils.PackageNameAizipai,
                shadowOf(hotApps).getNextStartedActivity().getDataString());
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = AppUtils.PackageNameAizipai;
        launcher.activityInfo.name = AppUtils.LaunchActivityAizipai;
        // A launcher entry for that package makes the same tap start its launch activity.
        shadowOf(mContext.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(AppUtils.PackageNameAizipai), launcher);
        list.performItemClick(null, 0, 0);
        assertEquals(AppUtils.LaunchActivityAizipai,
                shadowOf(hotApps).getNextStartedActivity().getComponent().getClassName());
    }
}
