// Stand-in for PingStart's native ad model (the ad service is not rebuilt): carries the icon that
// a test handed to AdManager.serveAd.
package com.pingstart.adsdk.model;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class Ad {
    private final Bitmap mIcon;

    public Ad(Bitmap icon) {
        mIcon = icon;
    }

    public void displayIcon(ImageView view) {
        view.setImageBitmap(mIcon);
    }
}
