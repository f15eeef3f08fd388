/*
 * Shows a set of bitmaps as a free-form collage: a fixed 480 by 640 image area is scaled to fit
 * the view, centred, and the bitmaps are placed in it as widgets of the shared
 * WidgetCtrlTransList, using FreeIndexUtil's layout for their count. The caller supplies bitmaps
 * with initData and calls setLoadImage with isLoad true; the widgets are then added on the next
 * size change, once the display rectangles are known. Touches go to the event dispatcher, first
 * raw and then mapped back into image coordinates through the inverse fit matrix, and any handled
 * touch marks the view modified.
 */
package com.ixvovo.ucomm.puzzle;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.hgwhu.hkem.R;
import com.ixvovo.uphoto.DispatcherDecoration;
import com.ixvovo.uphoto.EventDispatcher;
import com.ixvovo.uphoto.WidgetCtrlTransList;

import java.util.ArrayList;
import java.util.List;

public class FreeView extends View {
    // for puzzle group control
    WidgetCtrlTransList mDecos = WidgetCtrlTransList.getInstance();

    private RectF mRectView = null;
    /**
     * Fixed canvas-space area the collage is drawn in; onSizeChanged fits it, centred, into the
     * view.
     */
    private RectF mRectImage = new RectF(0, 0, 480, 640);
    private Matrix mMatFitCenter = new Matrix();
    private Matrix mMatInverse = new Matrix();
    /**
     * Holds up to two touch points as x0, y0, x1, y1; with one pointer the last two slots keep
     * whatever they held before.
     */
    float[] mTempPoint = new float[4];

    private List<Bitmap> normalBmps = new ArrayList<>();
    private List<Bitmap> drawBmps = new ArrayList<>();

    private EventDispatcher mDispatcher = null;
    /**
     * Set by setLoadImage and consumed by onSizeChanged, so widget layout waits until the view has
     * a size.
     */
    private boolean mPendingToAddStamps = false;

    public boolean isModified = false;

    public FreeView(Context context) {
        super(context);
    }

    public FreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FreeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEventDispatcher(EventDispatcher dispatcher) {
        mDispatcher = dispatcher;
    }

    public void setLoadImage(Bitmap bmp, boolean isLoad) {
        mDecos.loadImage(bmp);

        if (isLoad) {
            // Only sets a flag; addStamp runs from onSizeChanged, so if the view is already sized
            // no widgets are added until its size changes again.
            mPendingToAddStamps = true;
        }

        invalidate();
    }

    /**
     * 添加stamp数据
     */
    public void addStamp() {
        if (normalBmps.size() == 0) return;
        mDecos.reset();

        // layouts start at two bitmaps
        int index = normalBmps.size() - 2;
        // Index is bitmap count minus two, so three bitmaps use pointTag[1]; with fewer than two
        // or more than nine bitmaps both rows stay null and no widget is added, though the list is
        // still reset and the controllers set.
        float[][][] pointTag = FreeIndexUtil.getPoint(FreeIndexUtil.POINT_TAG);
        float[][] pointIndex = null;
        if (index >= 0 && index < pointTag.length) {
            pointIndex = pointTag[index];
        }
        float[][][] rotateTag = FreeIndexUtil.getRotate(FreeIndexUtil.ROTATE_TAG);
        float[][] rotateIndex = null;
        if (index >= 0 && index < rotateTag.length) {
            rotateIndex = rotateTag[index];
        }

        Bitmap stampCtrl = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_rotate);
        // The rotate icon is the only controller given; the other two slots are null.
        mDecos.setControllers(stampCtrl, null, null);
        // Each call installs a fresh dispatcher, replacing any earlier one.
        setEventDispatcher(new DispatcherDecoration());

        if (pointIndex != null && rotateIndex != null) {
            for (int i = 0; i < normalBmps.size(); i++) {
                // Values are fractions of the page from FreeIndexUtil, not pixels; the angle is
                // truncated to int.
                RectF point = new RectF(pointIndex[i][0], pointIndex[i][1], pointIndex[i][2], pointIndex[i][3]);
                mDecos.addWidget(normalBmps.get(i), point, (int) rotateIndex[i][0]);
            }
        }
    }

    public void initData(List<Bitmap> bmpList){
        // Appends, so repeated calls accumulate bitmaps, and the total decides which layout
        // addStamp picks.
        normalBmps.addAll(bmpList);
    }

    /**
     * 返回生成的bitmap
     */
    public Bitmap getSaveBmp() {
        return mDecos.saveToBitmap();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRectView = new RectF(0, 0, w, h);
        // CENTER keeps the aspect ratio: a 960 by 960 view gives scale min(2, 1.5) = 1.5, mapping
        // the 480 by 640 area to 720 by 960 offset 120 to the right; the inverse turns touches
        // back into image coordinates.
        mMatFitCenter.setRectToRect(mRectImage, mRectView, Matrix.ScaleToFit.CENTER);
        mMatFitCenter.invert(mMatInverse);

        mDecos.setCtrlDispRect(mRectView);
        RectF rect = new RectF();
        mMatFitCenter.mapRect(rect, mRectImage);
        // Image area in view pixels, for example 120, 0, 840, 960 in the case above, given
        // alongside the whole-view control rectangle.
        mDecos.setImageDispRect(rect);


        // Layout runs only here, after both display rectangles are set.
        if (mPendingToAddStamps) {
            addStamp();
            mPendingToAddStamps = false;
        }

        invalidate();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void enableHWAccelerated(boolean bEnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (bEnable) {
                this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        //draw dispatch area
        canvas.save();
        // The dispatcher draws in image coordinates clipped to the image area; the widget list
        // then draws in view coordinates after the restore.
        canvas.concat(mMatFitCenter);
        canvas.clipRect(mRectImage);
        if (mDispatcher != null) {
            mDispatcher.draw(canvas);
        }
        canvas.restore();

        //draw controller
        mDecos.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean bHandled = false;

        if (mDispatcher == null) {
            return bHandled;
        }

        // 1st try to dispatch event directly.
        bHandled = mDispatcher.dispatchEvent(event);
        if (bHandled) {
            invalidate();
            isModified = true;
            return bHandled;
        }

        // 2nd try to dispatch event with position mapped.
        mTempPoint[0] = event.getX(0);
        mTempPoint[1] = event.getY(0);
        // The second pointer is read only when it is present.
        if (event.getPointerCount() > 1) {
            mTempPoint[2] = event.getX(1);
            mTempPoint[3] = event.getY(1);
        }

        // Turns view pixels into image coordinates, the inverse of the fit applied in onDraw.
        mMatInverse.mapPoints(mTempPoint);
        bHandled = mDispatcher.dispatchEvent(event.getAction(),
                event.getPointerCount(), mTempPoint);

        if (bHandled) {
            isModified = true;
            invalidate();
        }

        return bHandled;
    }


    /**
     * 回收所有bitmap并销毁控件列表
     */
    public void clearBmpList() {
        // Recycles each bitmap and leaves both lists null; nothing in this class recreates them.
        if (normalBmps != null) {
            for (int i = 0; i < normalBmps.size(); i++) {
                if (normalBmps.get(i) != null) {
                    normalBmps.get(i).recycle();
                    normalBmps.set(i, null);
                }
            }
            normalBmps = null;
        }

        if (drawBmps != null) {
            for (int i = 0; i < drawBmps.size(); i++) {
                if (drawBmps.get(i) != null) {
                    drawBmps.get(i).recycle();
                    drawBmps.set(i, null);
                }
            }
            drawBmps = null;
        }

        WidgetCtrlTransList.destroyInstance();
    }

}
