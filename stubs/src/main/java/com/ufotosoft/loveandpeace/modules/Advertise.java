// Stand-in for the love-and-peace ad SDK's Advertise (the ad service is not rebuilt): an ad that
// a test handed to AdvertiseManager.serveAdvertise, with its image and the link it opens.
package com.ufotosoft.loveandpeace.modules;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

public class Advertise {
    private final Bitmap mImage;
    private final String mUrl;

    public Advertise(Bitmap image, String url) {
        mImage = image;
        mUrl = url;
    }

    public Bitmap getImage() {
        return mImage;
    }

    public void startAction(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
    }
}
