/*
 * Turns the time text by the negative of the given device orientation, at once and without
 * animation.
 */
package com.ixvovo.ucam.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The recording time, turned against the device's orientation. */
public class RotateTimeTextView extends TextView {

    public RotateTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(int degree) {
        setRotation(-degree);
    }
}
