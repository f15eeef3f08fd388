/*
 * Starts WXEntryActivity with intents carrying a call kind, an error code and a transaction name,
 * and checks what it does with the screens kept in AppConfig. setUp keeps a live ShareActivity in
 * the singleton's mActivityShare, and tearDown clears it and the web callback, since AppConfig
 * outlives each test. Every answer ends with the entry activity finishing; what differs is whether
 * the kept screen is released, an interstitial is shown on it, or the web callback runs.
 */
package com.ixvovo.ucam.wxapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ixvovo.ucam.AppConfig;
import com.ixvovo.ucomm.sns.ShareActivity;
import com.ixvovo.ugallery.ViewImage;
import com.qq.e.comm.AdServer;
import com.tencent.mm.sdk.openapi.BaseResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** WeChat's answers, as WeChat starts the entry screen with them. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    /**
     * A single shared instance, so fields set here survive into other tests unless tearDown resets
     * them.
     */
    private final AppConfig mConfig = AppConfig.getInstance();
    private ShareActivity mShare;
    private int mWebCalls;

    @Before
    public void setUp() {
        mShare = Robolectric.setupActivity(ShareActivity.class);
        mConfig.mActivityShare = mShare;
    }

    @After
    public void tearDown() {
        mConfig.mActivityShare = null;
        mConfig.mWebActivity = null;
        ReflectionHelpers.setStaticField(AdServer.class, "sAds", 0); // what a failed test left
    }

    private WXEntryActivity start(Intent intent) {
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    /**
     * The transaction name picks the share kind: names starting sendToFriend and the web-page
     * names take different paths.
     */
    private WXEntryActivity answer(int errCode, String transaction) {
        return start(new Intent().putExtra("wechat_call", "answer")
                .putExtra("wechat_errcode", errCode)
                .putExtra("wechat_transaction", transaction));
    }

    @Test
    public void sentToFriendLoadsTheKeptScreensInterstitial() throws Exception {
        File picture = new File(mShare.getCacheDir(), "a.jpg");
        picture.createNewFile();
        // ViewImage opens with a real file as its data, so an empty cache file is made first.
        Activity viewer = Robolectric.buildActivity(ViewImage.class, new Intent().setData(Uri.fromFile(picture))).setup().get();
        for (Activity kept : new Activity[] {mShare, viewer}) {
            mConfig.mActivityShare = kept;
            // Each round calls handOverAds(1) before the answer, so both kept screens get the same
            // ad setup.
            AdServer.handOverAds(1);
            assertTrue(answer(BaseResp.ErrCode.ERR_OK, "sendToFriend1").isFinishing());
            // A successful friend share releases the kept screen.
            assertNull(mConfig.mActivityShare);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog ad = ShadowDialog.getLatestDialog();
            // The dialog's context wraps the kept activity, for ShareActivity and ViewImage alike.
            assertSame(kept, ((ContextWrapper) ad.getContext()).getBaseContext());
            assertTrue(ad.isShowing());
        }
    }

    @Test
    public void webPageShareTellsTheWebScreenWhenOneIsSet() {
        // With no web callback set a web-page success still finishes; once one is set, the next
        // success runs it once and mActivityShare stays.
        assertTrue(answer(BaseResp.ErrCode.ERR_OK, "TuniuWebPage1").isFinishing());
        mConfig.mWebActivity = new AppConfig.WebShareCallBack() {
            @Override
            public void ShareCallBack() {
                mWebCalls++;
            }
        };
        answer(BaseResp.ErrCode.ERR_OK, "TuniuWebPage2");
        assertEquals(1, mWebCalls);
        assertSame(mShare, mConfig.mActivityShare);
    }

    @Test
    public void cancelDenialAndOtherCodesOnlyFinish() {
        // -1 is outside the two named codes; none of these releases the kept screen.
        int[] codes = {BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED, -1};
        for (int code : codes) {
            assertTrue(answer(code, "sendToFriend1234567890").isFinishing());
        }
        assertSame(mShare, mConfig.mActivityShare);
    }

    @Test
    public void aRequestJustFinishes() {
        // "ask" marks a request rather than an answer; it only finishes and leaves mActivityShare
        // in place.
        assertTrue(start(new Intent().putExtra("wechat_call", "ask")
                .putExtra("wechat_transaction", "sendToFriend1")).isFinishing());
        assertSame(mShare, mConfig.mActivityShare);
    }
}
