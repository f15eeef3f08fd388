package com.ixvovo.ucam.modules;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The white flash over the preview when a snapshot is taken; its layout gives its colour. */
public class FlashView extends View {

    public FlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
