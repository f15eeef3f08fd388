// Stand-in for the love-and-peace ad SDK's view interface (the ad service is not rebuilt).
package com.ufotosoft.loveandpeace.modules;

import android.app.Activity;

public interface loveAndPeaceViewInterface {
    void setAdvertise(Advertise advertise);

    Advertise getAdvertise();

    void clickAdvertiseView(Activity activity);

    boolean isAdvertiseAvailable();
}
