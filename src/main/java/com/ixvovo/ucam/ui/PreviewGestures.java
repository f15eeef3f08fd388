/*
 * Listens on every view passed to addTouchReceiver, feeds their events to one GestureDetector, and
 * forwards single taps to the CameraModule together with the touched view and the tap's
 * coordinates within it. While disabled, onTouch declines every event.
 */
package com.ixvovo.ucam.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ixvovo.ucam.CameraModule;

/** Hands the taps on its receiver views to the module, while enabled. */
public class PreviewGestures extends GestureDetector.SimpleOnGestureListener
        implements View.OnTouchListener {
    private final CameraModule mModule;
    private final GestureDetector mDetector;
    private boolean mEnabled = true;
    private View mTouchedView;

    public PreviewGestures(Context context, CameraModule module) {
        mModule = module;
        mDetector = new GestureDetector(context, this);
    }

    public void addTouchReceiver(View view) {
        view.setOnTouchListener(this);
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!mEnabled) {
            return false;
        }
        // Stored before detection because onSingleTapUp does not receive the view; this works
        // because the detector reports the tap within this same call.
        mTouchedView = view;
        return mDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claiming the down event makes onTouch return true, so the view keeps receiving the rest
        // of the gesture, including the up event that completes a tap.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return mModule.onSingleTapUp(mTouchedView, (int) e.getX(), (int) e.getY());
    }
}
