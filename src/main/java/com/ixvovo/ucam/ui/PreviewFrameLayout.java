/*
 * Shrinks one measured side so the frame matches mAspectRatio within the space offered, measures
 * its children to exactly that size, and reports every size change to an optional listener.
 */
package com.ixvovo.ucam.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Holds the preview at the preview's aspect ratio, as large as its space allows. */
public class PreviewFrameLayout extends FrameLayout {

    public interface OnSizeChangedListener {
        void onSizeChanged(int width, int height);
    }

    /**
     * Width over height; starts at 4:3 until setAspectRatio changes it.
     */
    private double mAspectRatio = 4.0 / 3.0;
    private OnSizeChangedListener mListener;

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** ratio is width over height. */
    public void setAspectRatio(double ratio) {
        // Ratios of zero or less are ignored, and an unchanged ratio skips the extra layout pass.
        if (ratio > 0 && ratio != mAspectRatio) {
            mAspectRatio = ratio;
            requestLayout();
        }
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        // Example: offered 1080 by 1200 at 4/3, 1080 > 1600 is false, so height becomes (int)(810
        // + 0.5) = 810 and the frame is 1080 by 810. The + 0.5 rounds to the nearest pixel.
        if (width > height * mAspectRatio) {
            width = (int) (height * mAspectRatio + 0.5);
        } else {
            height = (int) (width / mAspectRatio + 0.5);
        }
        // Both specs are EXACTLY, so the children fill the ratio box whatever mode was offered; an
        // offered size of 0 yields 0 by 0.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            mListener.onSizeChanged(w, h);
        }
    }
}
