package com.ixvovo.uphoto;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * Draws what a view shows and takes its touches.
 */
public interface EventDispatcher {
    /** Draws in image coordinates. */
    void draw(Canvas canvas);

    /** Takes a touch in view coordinates; returns whether it was handled. */
    boolean dispatchEvent(MotionEvent event);

    /** Takes a touch whose pointers are x,y pairs in image coordinates; returns whether it was handled. */
    boolean dispatchEvent(int action, int pointerCount, float[] points);
}
