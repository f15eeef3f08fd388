/*
 * Draws one circle-reveal frame: the bottom bitmap fills the view, and a second bitmap shows only
 * inside a circle centred on it, or fully once the radius divisor is -1. Callers pass bitmaps
 * through initBmp, set the divisor with setRad and redraw; clearBmp recycles both bitmaps.
 */
package com.ixvovo.ucam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class RoundView extends View {

	private Bitmap newBitmap;
	private Bitmap mBottomBmp;
	private float rad = 5.0f;

	/** 画笔对象 */
	private Paint paint;
	/** 路径对象 */
	private Path path;

	public RoundView(Context context) {
		super(context);
	}

	public RoundView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setRad(float r) {
		this.rad = r;
	}

	/**
	 * Must run before the first draw, since onDraw needs both bitmaps and the paint and path
	 * created here.
	 */
	public void initBmp(Bitmap bmp, Bitmap bottomBmp) {
		this.mBottomBmp = bottomBmp;
		this.newBitmap = bmp;
		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		path = new Path();
	}

	public void clearBmp() {
		if (newBitmap != null) {
			newBitmap.recycle();
			newBitmap = null;			
		}
		if (mBottomBmp != null){
			mBottomBmp.recycle();
			mBottomBmp = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		if (rad != -1) {
			canvas.drawBitmap(mBottomBmp, new Matrix(), paint);
			// The radius is the bitmap width divided by rad: width 1080 and rad 5.0 give 216
			// pixels.
			int radadius = (int) ((float)newBitmap.getWidth() / rad);
			int x_position = newBitmap.getWidth() / 2;
			int y_position = newBitmap.getHeight() / 2;
			path.reset();
			path.addCircle(x_position, y_position, radadius, Path.Direction.CCW);
			canvas.clipPath(path);
			canvas.drawBitmap(newBitmap, 0, 0, paint);
		} else
			canvas.drawBitmap(newBitmap, new Matrix(), paint);
		super.onDraw(canvas);
	}
}
