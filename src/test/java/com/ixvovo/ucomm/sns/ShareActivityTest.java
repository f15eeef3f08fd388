/*
 * Tests ShareActivity, opened with an ACTION_VIEW intent for one picture URI. It covers the bar of
 * ShareItemView targets, sharing at once to a target that needs no login service, logging in to
 * the twitter service once and finding the session again, a failed login, and the weixin target.
 * What each tap sends is read from the activity's next started intent.
 */
package com.ixvovo.ucomm.sns;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.hgwhu.hkem.R;
import com.ixvovo.ucam.AppConfig;
import com.ixvovo.ucomm.sns.services.TwitterService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.scribe.model.Token;

/** The share screen: its targets, their logins and the sending of the picture. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private static final Uri PICTURE = Uri.parse("content://media/external/images/media/1");
    /**
     * Rebuilt before each test; the login test calls setUp again to get a fresh screen.
     */
    private ShareActivity mShare;

    @Before
    public void setUp() {
        mShare = Robolectric.buildActivity(ShareActivity.class,
                new Intent(Intent.ACTION_VIEW, PICTURE)).setup().get();
    }

    @After
    public void forgetTheKeptScreen() {
        // AppConfig is a singleton that keeps the share screen, as the weixin test asserts, so the
        // reference is cleared after each test.
        AppConfig.getInstance().mActivityShare = null;
    }

    private ShareItemView target(int label) {
        ViewGroup bar = (ViewGroup) mShare.findViewById(R.id.sns_share_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            ShareItemView item = (ShareItemView) bar.getChildAt(i);
            // Matches each item's visible text against the label string; the method returns null
            // when no item has it.
            if (item.getText().toString().equals(mShare.getString(label))) {
                return item;
            }
        }
        return null;
    }

    private Intent sent() {
        // Each call takes the next started intent off the queue, so a second call does not see the
        // first one's intent; it returns null when nothing was started.
        return shadowOf(mShare).getNextStartedActivity();
    }

    @Test
    public void showsTheTargetsAndSharesAtOnceToOneWithoutService() {
        assertEquals(10, ((ViewGroup) mShare.findViewById(R.id.sns_share_bar)).getChildCount());
        ShareItemView facebook = target(R.string.sns_label_facebook_sharetext);
        // The icon is the left compound drawable; a bounds width above 0 shows it was sized.
        assertTrue(facebook.getCompoundDrawables()[0].getBounds().width() > 0);
        facebook.performClick();
        // The started intent carries the send intent in EXTRA_INTENT, and that intent's
        // EXTRA_STREAM is the picture.
        Intent send = sent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(PICTURE, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void serviceTargetLogsInOnceAndIsCheckedWhenAuthorized() {
        ShareItemView twitter = target(R.string.sns_label_twitter);
        twitter.performClick();
        // Until the login completes, nothing is started.
        assertNull(sent());
        ((TwitterService) twitter.getShareService()).completeLogin(new Token("token", "secret"));
        // completeLogin with a token finishes the pending share.
        assertNotNull(sent());

        setUp(); // a new screen finds the saved session
        twitter = target(R.string.sns_label_twitter);
        // On the new screen two taps need no login; the target ends up checked and an intent has
        // gone out.
        twitter.performClick();
        twitter.performClick();
        assertTrue(twitter.isChecked());
        assertNotNull(sent());
    }

    @Test
    public void failedLoginShowsTheAlert() {
        ShareItemView twitter = target(R.string.sns_label_twitter);
        twitter.performClick();
        ((TwitterService) twitter.getShareService()).failLogin("refused");
        // failLogin shows an alert with the login title and the failure message, and nothing is
        // sent.
        ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(mShare.getString(R.string.sns_title_login), alert.getTitle().toString());
        assertEquals(mShare.getString(R.string.sns_msg_fail_login), alert.getMessage().toString());
        assertNull(sent());
    }

    @Test
    public void weChatGetsThePictureAsSendToFriendAndTheScreenIsKept() {
        target(R.string.sns_label_weixin).performClick();
        Intent wechat = sent();
        assertEquals("com.tencent.mm", wechat.getPackage());
        assertTrue(wechat.getStringExtra("wechat_transaction").startsWith("sendToFriend"));
        assertEquals(PICTURE, wechat.getParcelableExtra("wechat_image"));
        // The screen that sent the picture is held in AppConfig.mActivityShare.
        assertSame(mShare, AppConfig.getInstance().mActivityShare);
    }
}
