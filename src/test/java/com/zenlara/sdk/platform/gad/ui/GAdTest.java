/*
 * Tests the banner, interstitial and splash adapters against AdServer, which gives an ad only
 * while the count handed over with handOverAds lasts. Every answer is posted to the paused main
 * looper, so each test advances that looper by hand to let the adapters react. Events records the
 * listener callbacks in order, and logs() collects what each adapter wrote under its tag. The
 * static ad count and the banner's retry count are reset after every test.
 */
package com.zenlara.sdk.platform.gad.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.AdServer;
import com.zenlara.sdk.adInterface.SplashAdListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The GDT adapters through the first commit's listeners, the ads coming from the GDT stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GAdTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own activity, container and
     * event list.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The banner and the splash put their views into this container.
     */
    private final FrameLayout mContainer = new FrameLayout(mActivity);
    /**
     * Acts both as the listener given to the adapters and as the record of what they called.
     */
    private final Events mEvents = new Events();

    @After
    public void dropAdsLeftOver() {
        // sAds and sRetryCount are static and outlive the test instance. Without this reset,
        // unused ads or a spent retry would carry into the next test. Both are private, so they
        // are set through reflection.
        ReflectionHelpers.setStaticField(AdServer.class, "sAds", 0);
        ReflectionHelpers.setStaticField(GBannerAd.class, "sRetryCount", 0);
    }

    @Test
    public void bannerLoopsWhileShownAndFailsAfterTheOneRetry() {
        // Two ads: one for the first load and one for the reload that the loop makes while the
        // banner is shown.
        AdServer.handOverAds(2);
        GBannerAd ad = new GBannerAd(mActivity, mContainer, mEvents);
        ad.loadAd();
        // Runs the posted answer, which puts the banner into the container and reports it loaded
        // and open.
        idle(0);
        // Within the banner, child 0 is the ad and child 1 is the close button.
        ViewGroup banner = (ViewGroup) mContainer.getChildAt(0);
        banner.getChildAt(0).performClick();
        // Thirty seconds on, the loop reloads, and the second ad brings a second "loaded" and
        // "open".
        idle(30);
        banner.getChildAt(1).performClick();
        idle(60); // past the loop's interval: the closed banner loads no more
        // With no ads left, the next load fails only after its one retry.
        failAfterOneRetry(ad::loadAd);
        assertEquals(asList("loaded", "open", "click", "loaded", "open", "close", "fail 501 no ad to show"), mEvents);
        // The test expects an impression log on each exposure, a click log on each click, and the
        // error message on the final failure.
        assertEquals(asList("track AD_IMP", "track AD_CLICK", "track AD_IMP", "adError=no ad to show"), logs("GBannerAd"));
    }

    @Test
    public void bannerWithoutAListenerFailsQuietlyAfterTheOneRetry() {
        // With no listener, a failed load must not throw; the only trace left is the log line.
        GBannerAd ad = new GBannerAd(mActivity, mContainer, null);
        failAfterOneRetry(ad::loadAd);
        assertEquals(asList("adError=no ad to show"), logs("GBannerAd"));
    }

    @Test
    public void interstitialIsShownWhenReceived() {
        AdServer.handOverAds(1);
        new GInterstitialAd(mActivity, mEvents).loadAd();
        idle(0);
        // Receiving the interstitial shows it at once in a dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals(asList("loaded"), mEvents);
        assertEquals(asList("track AD_IMP", "track AD_CLICK"), logs("GInterstitialAd"));
    }

    @Test
    public void splashCountsDownInSecondsAndFailsAfterTheOneRetry() {
        AdServer.handOverAds(1);
        GSplashAd ad = new GSplashAd(mActivity, mContainer, mEvents);
        ad.loadAd();
        // The splash timer starts on receipt and ticks at once, so "countdown 3" comes before the
        // click.
        idle(0);
        mContainer.getChildAt(0).performClick();
        // The three-second timer ticks in milliseconds left and the adapter reports whole seconds:
        // 3000 gives 3, 2000 gives 2 and 1000 gives 1, and then the ad closes.
        idle(3);
        failAfterOneRetry(ad::loadAd);
        assertEquals(asList("loaded", "open", "countdown 3", "click", "countdown 2", "countdown 1", "close",
                "fail 501 no ad to show"), mEvents);
        assertEquals(asList("track AD_IMP", "track AD_CLICK", "adError=no ad to show"), logs("GSplashAd"));
    }

    /** The first no-ad answer is retried without telling the app; the retry's reaches it. */
    private void failAfterOneRetry(Runnable load) {
        // Counts the events heard so far, so the check below catches any event the first failure
        // might add.
        int heard = mEvents.size();
        load.run();
        // Runs exactly one task, the first no-ad answer. The retry that answer starts is still
        // queued afterwards.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(heard, mEvents.size());
        // Runs the retry's answer, and its failure is the one that reaches the listener.
        idle(0);
    }

    private static void idle(int seconds) {
        // idleFor moves the main looper's clock forward and runs every task due in that time; 0
        // runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // ShadowLog keeps every Log call grouped by tag; only the message text is compared.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Each callback adds one string, so a single equals check against asList compares both which
     * events came and their order.
     */
    private static class Events extends ArrayList<String> implements SplashAdListener {
        public void onLoadSuccess() { add("loaded"); }
        public void onLoadFail(int code, String msg) { add("fail " + code + " " + msg); }
        public void onAdOpen() { add("open"); }
        public void onAdClick() { add("click"); }
        public void onAdClose() { add("close"); }
        public void onAdCountdown(int seconds) { add("countdown " + seconds); }
    }
}
