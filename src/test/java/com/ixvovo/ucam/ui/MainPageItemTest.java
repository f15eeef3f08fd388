/*
 * Checks that a MainPageItem built with null attributes and a zero default style still creates its
 * circle image view.
 */
package com.ixvovo.ucam.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainPageItemTest {

    @Test
    public void aTileBuiltWithADefaultStyleHasItsViews() {
        // Null attributes and style 0 give no styled values, yet setCircleImageResource must still
        // leave the circle view visible.
        MainPageItem item = new MainPageItem(RuntimeEnvironment.getApplication(), null, 0);
        item.setCircleImageResource();
        assertEquals(View.VISIBLE, item.getCircleImageView().getVisibility());
    }
}
