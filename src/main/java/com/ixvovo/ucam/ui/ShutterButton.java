/*
 * Reports pressed-state changes and clicks of the shutter to a single optional listener; with no
 * listener set it behaves like a plain ImageView.
 */
package com.ixvovo.ucam.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The shutter: tells its listener of presses and clicks, by touch or by performClick. */
public class ShutterButton extends ImageView {

    public interface OnShutterButtonListener {
        void onShutterButtonFocus(boolean pressed);

        void onShutterButtonClick();
    }

    private OnShutterButtonListener mListener;

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnShutterButtonListener(OnShutterButtonListener listener) {
        mListener = listener;
    }

    @Override
    public void setPressed(boolean pressed) {
        // Only real transitions are reported, so repeated calls with the same value send nothing.
        // The listener runs before the state changes, so isPressed still returns the old value
        // inside it.
        if (pressed != isPressed() && mListener != null) {
            mListener.onShutterButtonFocus(pressed);
        }
        super.setPressed(pressed);
    }

    @Override
    public boolean performClick() {
        // The superclass click handling, including any OnClickListener, runs before the shutter
        // listener is told.
        boolean result = super.performClick();
        if (mListener != null) {
            mListener.onShutterButtonClick();
        }
        return result;
    }
}
