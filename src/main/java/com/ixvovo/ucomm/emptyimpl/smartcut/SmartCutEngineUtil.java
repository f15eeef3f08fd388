package com.ixvovo.ucomm.emptyimpl.smartcut;

import android.graphics.Bitmap;

/**
 * Every method is a no-op, and getBitmapImage always returns null.
 */
public class SmartCutEngineUtil {
    public static void destroyInstance(){}
    
    public static Bitmap getBitmapImage(){return null;}
    
    public static void setBackground(Bitmap bitmap){}
}
