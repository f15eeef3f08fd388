/*
 * Plain holder for one share target activity: icon, package and class names, a text and its
 * ActivityInfo.
 */
package com.ixvovo.ucomm.sns.integration;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;

public class ShareInfoItem {
    public Drawable iconId;
    public String packageName;
    public String className;
    public String textId;
    public ActivityInfo activityInfo;
}
