/*
 * Resolves the from and to positions once per initialize from their types and values, then in each
 * frame places the view on a quadratic Bézier curve between them. At t = 0 and t = 1 the curve
 * sits on the same points a straight translation would use, so only the path in between differs.
 */
package com.ixvovo.ucam.ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A translation like TranslateAnimation's, with the same arguments, that runs along a quadratic
 * arc instead of a straight line: the curve bends through the corner at the end's x and the
 * start's y.
 */
public class ArcTranslateAnimation extends Animation {
    private final int mFromXType;
    private final float mFromXValue;
    private final int mToXType;
    private final float mToXValue;
    private final int mFromYType;
    private final float mFromYValue;
    private final int mToYType;
    private final float mToYValue;
    private float mFromX;
    private float mToX;
    private float mFromY;
    private float mToY;

    public ArcTranslateAnimation(int fromXType, float fromXValue, int toXType, float toXValue,
            int fromYType, float fromYValue, int toYType, float toYValue) {
        mFromXType = fromXType;
        mFromXValue = fromXValue;
        mToXType = toXType;
        mToXValue = toXValue;
        mFromYType = fromYType;
        mFromYValue = fromYValue;
        mToYType = toYType;
        mToYValue = toYValue;
    }

    /**
     * Must run before applyTransformation. The framework passes the view's and the parent's sizes,
     * which resolveSize applies to RELATIVE_TO_SELF and RELATIVE_TO_PARENT values.
     */
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mFromX = resolveSize(mFromXType, mFromXValue, width, parentWidth);
        mToX = resolveSize(mToXType, mToXValue, width, parentWidth);
        mFromY = resolveSize(mFromYType, mFromYValue, height, parentHeight);
        mToY = resolveSize(mToYType, mToYValue, height, parentHeight);
    }

    @Override
    protected void applyTransformation(float t, Transformation transformation) {
        // B(t) = (1-t)^2 P0 + 2(1-t)t C + t^2 P1 with the control point C = (mToX, mFromY)
        float a = (1 - t) * (1 - t);
        // Example: from (0,0) to (100,100) at t = 0.5 gives a = 0.25, b = 0.5, c = 0.25, so x = 0
        // + 50 + 25 = 75 and y = 0 + 0 + 25 = 25; x runs ahead and y lags behind.
        float b = 2 * (1 - t) * t;
        float c = t * t;
        // setTranslate replaces the whole matrix, so any earlier transform in this Transformation
        // is dropped.
        transformation.getMatrix().setTranslate(a * mFromX + b * mToX + c * mToX,
                a * mFromY + b * mFromY + c * mToY);
    }
}
