/*
 * A process-wide singleton holding the loaded image, its widgets and the current selection. It is
 * shared by DispatcherDecoration and the view that draws it. The image must be loaded and the
 * display rectangles set before adding widgets, mapping points or drawing. drawImage paints in
 * image coordinates, both on screen and for saveToBitmap; draw paints only the controller, in view
 * coordinates. destroyInstance clears the widgets and drops the instance, so the next getInstance
 * starts empty.
 */
package com.ixvovo.uphoto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * The loaded image and the pictures placed on it as widgets, each with a matrix into image
 * coordinates (the loaded image's pixels). The selected widget's rotate controller is drawn in
 * view coordinates on the widget's bottom-right corner, so it shows outside the image too.
 */
public class WidgetCtrlTransList {
    private static WidgetCtrlTransList sInstance;

    static class Widget {
        final Bitmap mBitmap;
        /**
         * Maps the widget's bitmap pixels into image coordinates; DispatcherDecoration
         * post-multiplies moves, turns and scales onto it.
         */
        final Matrix mMatrix = new Matrix();

        Widget(Bitmap bitmap) {
            mBitmap = bitmap;
        }
    }

    /**
     * Drawing order: the last widget is drawn on top and is hit first.
     */
    final List<Widget> mWidgets = new ArrayList<>();
    /**
     * Null when nothing is selected, which hides the controller.
     */
    Widget mSelected;
    Bitmap mRotateCtrl;
    private Bitmap mImage;
    /**
     * The view-coordinate clip the controller is drawn within.
     */
    private RectF mCtrlDispRect;
    /**
     * Where the whole image shows in the view; imageToDisp stretches the image onto it.
     */
    private RectF mImageDispRect;
    /**
     * Filtering smooths bitmaps drawn scaled or rotated.
     */
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /**
     * synchronized so that racing first calls still create a single instance.
     */
    public static synchronized WidgetCtrlTransList getInstance() {
        if (sInstance == null) {
            sInstance = new WidgetCtrlTransList();
        }
        return sInstance;
    }

    public static synchronized void destroyInstance() {
        if (sInstance != null) {
            // reset clears only the widgets and the selection; the image and controller stay on
            // the dropped instance.
            sInstance.reset();
            sInstance = null;
        }
    }

    public void loadImage(Bitmap image) {
        mImage = image;
    }

    public void reset() {
        mWidgets.clear();
        mSelected = null;
    }

    /**
     * Only the rotate controller is used: the one caller hands in null for the other two.
     */
    public void setControllers(Bitmap rotateCtrl, Bitmap ctrl2, Bitmap ctrl3) {
        mRotateCtrl = rotateCtrl;
    }

    /**
     * Places the bitmap fit-centred in rect, given in fractions of the image, turned by degrees
     * about the rectangle's centre.
     */
    public void addWidget(Bitmap bitmap, RectF rect, int degrees) {
        int w = mImage.getWidth(), h = mImage.getHeight();
        // Fractions to pixels: rect (0.25, 0.25, 0.75, 0.5) on an 800x600 image gives (200, 150,
        // 600, 300).
        RectF dst = new RectF(rect.left * w, rect.top * h, rect.right * w, rect.bottom * h);
        Widget widget = new Widget(bitmap);
        // CENTER keeps the bitmap's aspect ratio, scaling it to fit inside dst and centring it
        // there.
        widget.mMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), dst,
                Matrix.ScaleToFit.CENTER);
        // The rotation follows the fit and turns about dst's centre, so the widget spins in place.
        widget.mMatrix.postRotate(degrees, dst.centerX(), dst.centerY());
        mWidgets.add(widget);
    }

    public void setCtrlDispRect(RectF rect) {
        mCtrlDispRect = rect;
    }

    public void setImageDispRect(RectF rect) {
        mImageDispRect = rect;
    }

    /** Maps image coordinates to view coordinates. */
    Matrix imageToDisp() {
        Matrix matrix = new Matrix();
        // FILL scales each axis on its own; a 1000x500 image on a 500x250 rect at the origin maps
        // by 0.5 in both.
        matrix.setRectToRect(new RectF(0, 0, mImage.getWidth(), mImage.getHeight()), mImageDispRect,
                Matrix.ScaleToFit.FILL);
        return matrix;
    }

    /** The rotate controller's centre in view coordinates, or null while none is shown. */
    float[] ctrlPoint() {
        if (mSelected == null || mRotateCtrl == null) {
            return null;
        }
        // The bitmap's bottom-right corner, mapped into the image and then into the view.
        float[] point = {mSelected.mBitmap.getWidth(), mSelected.mBitmap.getHeight()};
        mSelected.mMatrix.mapPoints(point);
        imageToDisp().mapPoints(point);
        return point;
    }

    /** Draws the loaded image and the widgets in image coordinates. */
    void drawImage(Canvas canvas) {
        if (mImage != null) {
            // The image is drawn at the origin, so the caller's canvas must already map image
            // coordinates onto the view.
            canvas.drawBitmap(mImage, 0, 0, mPaint);
        }
        for (Widget widget : mWidgets) {
            canvas.drawBitmap(widget.mBitmap, widget.mMatrix, mPaint);
        }
    }

    /** Draws the selected widget's controller in view coordinates. */
    public void draw(Canvas canvas) {
        float[] point = ctrlPoint();
        if (point == null) {
            return;
        }
        canvas.save();
        canvas.clipRect(mCtrlDispRect);
        // Centres the controller bitmap on the corner point.
        canvas.drawBitmap(mRotateCtrl, point[0] - mRotateCtrl.getWidth() / 2f,
                point[1] - mRotateCtrl.getHeight() / 2f, mPaint);
        canvas.restore();
    }

    /** Renders the loaded image and the widgets as placed, at the image's size. */
    public Bitmap saveToBitmap() {
        // ARGB_8888 at the image's pixel size, so any part of a widget beyond the image's edges is
        // cut off.
        Bitmap bitmap = Bitmap.createBitmap(mImage.getWidth(), mImage.getHeight(), Bitmap.Config.ARGB_8888);
        drawImage(new Canvas(bitmap));
        return bitmap;
    }
}
