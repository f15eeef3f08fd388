// Stand-in for Umeng's PushAgent (the Umeng push service is not rebuilt): it only remembers
// whether push is enabled.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent sInstance = new PushAgent();
    private boolean mEnabled;

    public static PushAgent getInstance(Context context) {
        return sInstance;
    }

    public void enable() {
        mEnabled = true;
    }

    public void disable() {
        mEnabled = false;
    }

    /** Test-facing: the state that enable()/disable() left. */
    public boolean isEnabled() {
        return mEnabled;
    }
}
