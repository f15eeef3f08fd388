// Stand-in for Umeng's online-parameter listener (the Umeng service is not rebuilt).
package com.umeng.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject data);
}
