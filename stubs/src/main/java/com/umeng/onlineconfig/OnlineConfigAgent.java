// Stand-in for Umeng's online parameters (the Umeng service is not rebuilt). The parameters come
// from a store on the device, the app's SharedPreferences file "umeng_online_config" (string
// values), which a run or a test fills. setOnlineConfigListener is called by the app's StatApi.
package com.umeng.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class OnlineConfigAgent {
    private static final OnlineConfigAgent sInstance = new OnlineConfigAgent();
    private UmengOnlineConfigureListener mListener;

    public static OnlineConfigAgent getInstance() {
        return sInstance;
    }

    /** The stored value, "" when the key is absent. */
    public String getConfigParams(Context context, String key) {
        return store(context).getString(key, "");
    }

    /**
     * Reads the store and, as the service answers later, hands all its entries on the main thread
     * to the listener set by then, if any.
     */
    public void updateOnlineConfig(Context context) {
        final JSONObject data = new JSONObject(store(context).getAll());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onDataReceived(data);
                }
            }
        });
    }

    public void setOnlineConfigListener(UmengOnlineConfigureListener listener) {
        mListener = listener;
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE);
    }
}
