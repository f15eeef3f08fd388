package com.ixvovo.ucam;

import static org.junit.Assert.*;
import android.graphics.Bitmap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test public void runs() {
        android.content.Context c = org.robolectric.RuntimeEnvironment.getApplication();
        assertEquals("Camera", c.getString(R.string.app_name));
        RoundView v = new RoundView(c);
        v.initBmp(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
    }
}
