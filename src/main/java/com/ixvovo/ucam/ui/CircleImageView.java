package com.ixvovo.ucam.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

// SHELL: the home screen's CircleImageView; replace at merge.
public class CircleImageView extends ImageView {
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
