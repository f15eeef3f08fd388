/*
 * Builds the share bar from ITEMS when created and handles taps through the ShareItemView
 * callbacks. The two WeChat targets build a request around the picture and, when WeChat accepts
 * it, leave this screen in AppConfig for the WeChat entry activity to find. Every other target
 * opens the system chooser for an image send. Only onListener acts; onShareClickListener does
 * nothing.
 */
package com.ixvovo.ucomm.sns;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import com.hgwhu.hkem.R;
import com.ixvovo.ucam.AppConfig;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenlara.sdk.platform.gad.ui.GInterstitialAd;

/**
 * Shares the picture at the intent's data Uri: one ShareItemView per target in its bar. A target
 * that is ready gets the picture, WeChat through its API and the others through the system's
 * share.
 */
public class ShareActivity extends Activity implements ShareItemView.ItemClickEvent {
    /** The id WeChat knows the app by, the one WXEntryActivity answers under. */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Only the Twitter entry names a ShareService.
     */
    private static final ShareItem[] ITEMS = {
            new ShareItem(1, R.string.sns_label_weixin, R.drawable.sns_weixin, null),
            new ShareItem(2, R.string.sns_label_friends, R.drawable.sns_friends, null),
            new ShareItem(3, R.string.sns_label_qqvatar, R.drawable.sns_qq, null),
            new ShareItem(4, R.string.sns_label_facebook_sharetext, R.drawable.sns_facebook, null),
            new ShareItem(5, R.string.sns_label_twitter, R.drawable.sns_twitter, "twitter"),
            new ShareItem(6, R.string.sns_label_tumblr_sharetext, R.drawable.sns_tumblr, null),
            new ShareItem(7, R.string.sns_label_flickr_sharetext, R.drawable.sns_flickr, null),
            new ShareItem(8, R.string.sns_label_instagram_share, R.drawable.sns_instagram, null),
            new ShareItem(9, R.string.sns_label_pinterest_share, R.drawable.sns_pinterest, null),
            new ShareItem(10, R.string.sns_label_more_share, R.drawable.sns_more, null),
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_share);
        ViewGroup bar = (ViewGroup) findViewById(R.id.sns_share_bar);
        for (ShareItem item : ITEMS) {
            // Each view is made for bar and reports its taps back to this activity.
            ShareItemView.create(this, item, bar, true).setItemClickEvent(this);
        }
    }

    @Override
    public void onShareClickListener(ShareItemView item) {
    }

    @Override
    public void onListener(ShareItemView item) {
        // The picture is read from the intent on every tap, so the launching intent must carry a
        // data Uri.
        Uri picture = getIntent().getData();
        int target = item.getItemID();
        // The target is compared with label string ids, since an item's label id names its target.
        if (target == R.string.sns_label_weixin || target == R.string.sns_label_friends) {
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // WXEntryActivity tells this screen by the prefix when WeChat has sent it.
            req.transaction = "sendToFriend" + System.currentTimeMillis();
            req.image = picture;
            // The chat label sends to a single chat; the friends label sends to the timeline.
            req.scene = target == R.string.sns_label_weixin ? SendMessageToWX.Req.WXSceneSession
                    : SendMessageToWX.Req.WXSceneTimeline;
            // sendReq reports whether the request was handed over. Only then is this activity
            // stored for the answer to reach.
            if (WXAPIFactory.createWXAPI(this, APP_ID, false).sendReq(req)) {
                AppConfig.getInstance().mActivityShare = this;
            }
        } else {
            // setType and putExtra return the intent, so it is built in one expression. The
            // chooser's title is the item's text.
            startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("image/*")
                    .putExtra(Intent.EXTRA_STREAM, picture), item.getText()));
        }
    }

    /** Shows an interstitial ad, after a share to WeChat. */
    public void loadInterstitialAd(String placement) {
        // Loads the interstitial with this activity as its host.
        GInterstitialAd.load(this);
    }
}
