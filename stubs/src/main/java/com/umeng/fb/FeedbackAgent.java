package com.umeng.fb;

import android.content.Context;

/** SHELL: the feedback SDK's stand-in belongs to stubs/; this lets the gallery compile. */
public class FeedbackAgent {
    public FeedbackAgent(Context context) {
    }

    public void startFeedbackActivity() {
    }
}
