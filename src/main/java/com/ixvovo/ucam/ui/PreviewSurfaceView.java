/*
 * A SurfaceView that adds no behaviour, only the constructor used for layout inflation.
 */
package com.ixvovo.ucam.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** The surface the camera previews on. */
public class PreviewSurfaceView extends SurfaceView {

    public PreviewSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
