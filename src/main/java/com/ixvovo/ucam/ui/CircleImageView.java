/*
 * Clips the image to a circle whose radius is half the view's shorter side, centred in the view,
 * and rebuilds that circle on every draw so it follows size changes. The NativeApp and the
 * blacklist string are stored and returned exactly as callers set them and play no part in
 * drawing.
 */
package com.ixvovo.ucam.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixvovo.ucam.utils.NativeApp;

/**
 * An ImageView drawn inside the largest centred circle. It also keeps the promoted app it stands
 * for and its own copy of the native-ad blacklist.
 */
public class CircleImageView extends ImageView {
    /**
     * Reused across draws so no Path is allocated per frame; reset clears the previous circle
     * before the current size is added.
     */
    private final Path mClip = new Path();
    private NativeApp mNativeApp;
    private String mAdNativeBkList;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClip.reset();
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f,
                Path.Direction.CW);
        // save and restore bracket the clip so it does not affect later drawing on the same
        // canvas.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }

    public NativeApp getNativeApp() {
        return mNativeApp;
    }

    public void setNativeApp(NativeApp nativeApp) {
        mNativeApp = nativeApp;
    }

    public String getAdNativeBkList() {
        return mAdNativeBkList;
    }

    public void setAdNativeBkList(String adNativeBkList) {
        mAdNativeBkList = adNativeBkList;
    }
}
