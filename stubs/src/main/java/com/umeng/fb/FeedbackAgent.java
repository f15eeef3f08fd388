// Stand-in for Umeng's FeedbackAgent (the Umeng feedback service is not rebuilt): there is no
// feedback server, so no feedback screen opens; the request is logged.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {
    public FeedbackAgent(Context context) {
    }

    public void startFeedbackActivity() {
        Log.d("FeedbackAgent", "no feedback server, feedback screen not opened");
    }
}
