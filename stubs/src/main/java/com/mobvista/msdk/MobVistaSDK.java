// Stand-in for Mobvista's SDK object (the ad service is not rebuilt): with no ad server there is
// nothing to preload, so preload only logs the request.
package com.mobvista.msdk;

import android.util.Log;

import java.util.Map;

public class MobVistaSDK {
    public void preload(Map<String, Object> properties) {
        Log.d("MobVistaSDK", "no ad server, nothing preloaded for " + properties);
    }
}
