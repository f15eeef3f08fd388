package com.ixvovo.ucam;

import android.app.Activity;

/** SHELL: the app's base activity belongs to the shared classes; this lets the gallery compile. */
public class ActivityBase extends Activity {
    protected void setScreenBrightness() {
    }
}
