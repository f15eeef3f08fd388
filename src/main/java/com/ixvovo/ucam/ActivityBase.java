package com.ixvovo.ucam;

import android.support.v4.app.FragmentActivity;

// SHELL: the shared ActivityBase lands on main; replace at merge.
public class ActivityBase extends FragmentActivity {
}
