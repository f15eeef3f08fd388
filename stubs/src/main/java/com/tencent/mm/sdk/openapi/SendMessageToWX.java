// Stand-in for the WeChat SDK's SendMessageToWX (WeChat, a host app, is not rebuilt): the app asks
// WeChat to send a picture to a chat (WXSceneSession) or to the moments (WXSceneTimeline).
package com.tencent.mm.sdk.openapi;

import android.net.Uri;
import android.os.Bundle;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        /**
         * The SDK's Req carries a WXMediaMessage in a message field, not an image Uri.
         */
        public Uri image;
        public int scene;

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putParcelable("wechat_image", image);
            bundle.putInt("wechat_scene", scene);
        }
    }
}
