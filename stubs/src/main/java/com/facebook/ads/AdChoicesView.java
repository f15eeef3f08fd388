package com.facebook.ads;

import android.content.Context;
import android.view.View;

// SHELL: the stubs/ stand-in lands on main; replace at merge.
public class AdChoicesView extends View {
    public AdChoicesView(Context context) {
        super(context);
    }
}
