/*
 * Rotates the view by the negative of the device orientation, either at once or through a 300 ms
 * property animation.
 */
package com.ixvovo.ucam.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image that turns against the device's orientation, so it stays upright to the user. */
public class RotateImageView extends ImageView {
    private static final int ANIMATION_MS = 300;

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** degree is the device's orientation, a multiple of 90. */
    public void setOrientation(int degree, boolean animation) {
        // Stops any rotation still running, which would otherwise keep overwriting the angle set
        // below.
        animate().cancel();
        if (animation) {
            animate().rotation(-degree).setDuration(ANIMATION_MS);
        } else {
            setRotation(-degree);
        }
    }
}
