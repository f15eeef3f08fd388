// Stand-in for Mobvista's SDK factory (the ad service is not rebuilt).
package com.mobvista.msdk.out;

import com.mobvista.msdk.MobVistaSDK;

public class MobVistaSDKFactory {
    private static final MobVistaSDK sSdk = new MobVistaSDK();

    public static MobVistaSDK getMobVistaSDK() {
        return sSdk;
    }
}
