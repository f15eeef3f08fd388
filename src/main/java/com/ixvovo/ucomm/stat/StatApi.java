/*
 * Logs usage events and screen resume/pause under the "StatApi" tag instead of sending them
 * anywhere. It also reads online parameters through the OnlineConfigAgent singleton. Callers ask
 * for fresh values with updateOnlineConfig and read them with getParam. A listener can be
 * registered to hear when the values arrive.
 */
package com.ixvovo.ucomm.stat;

import android.content.Context;
import android.util.Log;

import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;

import java.util.Map;

/**
 * Usage statistics and online parameters. The statistics go to the log (the analytics service is
 * not rebuilt); the online parameters come through OnlineConfigAgent.
 */
public class StatApi {
    private static final String TAG = "StatApi";

    /** Online parameter names. The ad lists name the channels where that ad is closed. */
    public static final String YOUDAD = "youdaoAdBlackList";
    public static final String LOVEANDPEACE = "loveAndPeaceAdBlackList";
    public static final String ADNATIVE = "adNativeBlackList";
    /** "on" lets the home screen ask for a rating. */
    public static final String SHOWLIKEAPP = "showLikeApp";
    /** "on" lets the home screen download its backgrounds. */
    public static final String LOADBGRES = "loadBgRes";

    /**
     * The context is unused; eventId and label are joined into one log line such as "share:
     * wechat".
     */
    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, eventId + ": " + label);
    }

    public static void CY_onEvent(Context context, String eventId) {
        Log.d(TAG, eventId);
    }

    /**
     * The map goes in through its toString, so one entry k=v logs as "eventId: {k=v}".
     */
    public static void CY_onEvent(Context context, String eventId, Map<String, String> values) {
        Log.d(TAG, eventId + ": " + values);
    }

    /**
     * Logs the context's simple class name, so an activity class named MainActivity logs "resume
     * MainActivity"; context must not be null.
     */
    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    /**
     * Same format as onResume with "pause", so the two lines pair up in the log for one screen.
     */
    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    /** The online parameter's value, "" when it has none. */
    public static String getParam(Context context, String key) {
        return OnlineConfigAgent.getInstance().getConfigParams(context, key);
    }

    public static void updateOnlineConfig(Context context) {
        OnlineConfigAgent.getInstance().updateOnlineConfig(context);
    }

    public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
        OnlineConfigAgent.getInstance().setOnlineConfigListener(listener);
    }
}
