/*
 * Two entry points share mMode, mLastX and mLastY. The MotionEvent overload claims a gesture only
 * when it starts on the controller bitmap, and holds it in ROTATE until up or cancel. The points
 * overload claims a gesture that starts on a widget and holds it in MOVE. Each returns false for
 * gestures it did not claim, so a caller can offer the touch to the other. Drawing is left to the
 * shared WidgetCtrlTransList singleton.
 */
package com.ixvovo.uphoto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;

import com.ixvovo.uphoto.WidgetCtrlTransList.Widget;

/**
 * Dispatches touches to WidgetCtrlTransList's widgets: a drag on the selected widget's rotate
 * controller (in view coordinates) turns and scales it about its centre; a drag on a widget (in
 * image coordinates) selects and moves it.
 */
public class DispatcherDecoration implements EventDispatcher {
    /**
     * NONE means neither overload owns the current gesture.
     */
    private static final int NONE = 0, MOVE = 1, ROTATE = 2;

    /**
     * The singleton shared with the view, so selection and matrix changes made here show on the
     * next draw.
     */
    private final WidgetCtrlTransList mList = WidgetCtrlTransList.getInstance();
    private int mMode = NONE;
    /**
     * The previous touch point, kept in image coordinates for both kinds of gesture.
     */
    private float mLastX, mLastY;

    @Override
    public void draw(Canvas canvas) {
        mList.drawImage(canvas);
    }

    @Override
    public boolean dispatchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            float[] ctrl = mList.ctrlPoint();
            Bitmap bitmap = mList.mRotateCtrl;
            // Accepts a down inside a box the controller's size centred on ctrlPoint. A 40x40
            // controller at (300, 500) accepts x 280..320 and y 480..520. A null ctrlPoint, with
            // nothing selected, rejects every down.
            if (ctrl == null || Math.abs(event.getX() - ctrl[0]) > bitmap.getWidth() / 2f
                    || Math.abs(event.getY() - ctrl[1]) > bitmap.getHeight() / 2f) {
                return false;
            }
            mMode = ROTATE;
        } else if (mMode != ROTATE) {
            return false;
        }

        Matrix toImage = new Matrix();
        // Widget matrices live in image coordinates, so the view point is mapped back through the
        // inverse of imageToDisp.
        mList.imageToDisp().invert(toImage);
        float[] point = {event.getX(), event.getY()};
        toImage.mapPoints(point);
        if (action == MotionEvent.ACTION_MOVE) {
            Widget widget = mList.mSelected;
            // The widget's centre: the middle of its bitmap, mapped through its matrix into image
            // coordinates.
            float[] c = {widget.mBitmap.getWidth() / 2f, widget.mBitmap.getHeight() / 2f};
            widget.mMatrix.mapPoints(c);
            // The change in angle as seen from the centre; moving from straight right of it to
            // straight below it gives +90 degrees.
            double degrees = Math.toDegrees(Math.atan2(point[1] - c[1], point[0] - c[0])
                    - Math.atan2(mLastY - c[1], mLastX - c[0]));
            // The ratio of distances to the centre; dragging from 50 to 100 pixels away doubles
            // the widget's size.
            float scale = (float) (Math.hypot(point[0] - c[0], point[1] - c[1])
                    / Math.hypot(mLastX - c[0], mLastY - c[1]));
            widget.mMatrix.postRotate((float) degrees, c[0], c[1]);
            widget.mMatrix.postScale(scale, scale, c[0], c[1]);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mMode = NONE;
        }
        // On a down this only records the start point, so the first move is measured from it.
        mLastX = point[0];
        mLastY = point[1];
        return true;
    }

    @Override
    public boolean dispatchEvent(int action, int pointerCount, float[] points) {
        // Masking drops the pointer-index bits; only the first pointer's x,y pair is used.
        action &= MotionEvent.ACTION_MASK;
        float x = points[0], y = points[1];
        if (action == MotionEvent.ACTION_DOWN) {
            Widget hit = widgetAt(x, y);
            if (hit == null) {
                return false;
            }
            // Selecting the touched widget also moves the rotate controller onto its corner.
            mList.mSelected = hit;
            mMode = MOVE;
        } else if (mMode != MOVE) {
            return false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Moves by the change since the last event, applied after the widget's existing
            // transform.
            mList.mSelected.mMatrix.postTranslate(x - mLastX, y - mLastY);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mMode = NONE;
        }
        mLastX = x;
        mLastY = y;
        return true;
    }

    /** The topmost widget under the image point, or null. */
    private Widget widgetAt(float x, float y) {
        Matrix inverse = new Matrix();
        // Walks from the end because later widgets are drawn on top.
        for (int i = mList.mWidgets.size() - 1; i >= 0; i--) {
            Widget widget = mList.mWidgets.get(i);
            widget.mMatrix.invert(inverse);
            float[] point = {x, y};
            inverse.mapPoints(point);
            // The point is mapped into the widget's bitmap space and tested against the bitmap's
            // bounds, so a rotated widget is hit by its true outline.
            if (point[0] >= 0 && point[1] >= 0 && point[0] < widget.mBitmap.getWidth()
                    && point[1] < widget.mBitmap.getHeight()) {
                return widget;
            }
        }
        return null;
    }
}
