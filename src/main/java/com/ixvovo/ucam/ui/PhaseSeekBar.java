/*
 * Draws a row of setting columns along the right edge of the view, one column per PhaseWrapper,
 * and lets a finger pick a value within a column. addItem registers each column and makes this
 * view its PosYListener. invalidate() lays out every column's rectangle before redrawing, and
 * onDraw paints each column's background and per-value bitmaps. setVisibility slides the columns
 * in or out with animators and keeps the view disabled until the whole run has finished. Touch
 * events find the column under the finger, update its chosen position and report it to a
 * ChangedSelectListener. currentPosY is static, so every instance and the nested ParamItem share
 * it.
 */
package com.ixvovo.ucam.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.thundersoft.selfportrait.util.DensityUtil;
import com.ixvovo.ucam.compatible.Models;
import com.ixvovo.ucam.settings.ui.PhaseWrapper;
import com.ixvovo.ucam.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

public class PhaseSeekBar extends View implements View.OnTouchListener, PhaseWrapper.PosYListener {
	static public final String TAG = "PhaseSeekBar";
	/**
	 * Side length of one square cell in pixels. It is static, so init overwrites it with 35dp for
	 * every instance, and 70 applies only before the first init.
	 */
	private static int ITEMWIDTH = 70; 
	public static float WEITIAO = 8;
	/**
	 * Vertical centre of the enlarged cell drawn under the finger. It is written by onTouch,
	 * onChangedPosY and ParamItem.judgeItemIndex.
	 */
	private static float currentPosY = 0;
	private ChangedSelectListener mChangedSelectListener = null;
	private int ITEMMARGIN = 2;
	//聚焦时长出
	private int ITEMEXPAND = 4;
	
	private PaintFlagsDrawFilter mDrawFilter = null;
	private Paint mBgPaint = null;
	
	private int mViewWidth = -1;
	private int mViewHeight = -1;
	private ArrayList<PhaseWrapper> mArrayItems = new ArrayList<PhaseWrapper>();
	/**
	 * Counts animators of the current show or hide run that have ended or been cancelled. It
	 * returns to zero once all columns are counted.
	 */
	private int mEndAnimCount = 0;
	private Context mContext = null;
	/**
	 * True only between a down on a column and the next up; while set, drawItem enlarges the
	 * selected cell of the touched column.
	 */
	private boolean mNeedShowExpand = false;
	/**
	 * Index into mArrayItems of the touched column, or -1. ACTION_UP does not clear it, so the
	 * final listener call still sees the last column.
	 */
	private int mTouchItemIndex = -1;
	/**
	 * Passed to the listener as the lifted flag. It becomes true on ACTION_UP and false while a
	 * column is pressed or dragged.
	 */
	private boolean mBooleanNeedDisapperText = true;
	private static int MARGINBOTTOM = 0;
	public PhaseSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(context, attrs);
	}
	public PhaseSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init(context, attrs);
	}
	
	public void setOnChangedSelectListener(ChangedSelectListener listener){
		mChangedSelectListener = listener;
	}
	
	public void setmViewWidth(int mViewWidth) {
		this.mViewWidth = mViewWidth;
		
	}
	
	public int getmViewWidth() {
		return mViewWidth;
		
	}

	public PhaseSeekBar(Context context) {
		this(context, null);
	}
	
	/**
	 * Reads the layout size as raw strings and converts a number with a "dip" suffix into pixels.
	 * Any other form, such as "100dp" or "match_parent", makes Float.valueOf throw
	 * NumberFormatException.
	 */
	private void init(Context context, AttributeSet attrs) {
		String width = null, height = null;
		if (attrs != null) {
			width = attrs.getAttributeValue(
					"http://schemas.android.com/apk/res/android", "layout_width");
			height = attrs.getAttributeValue(
					"http://schemas.android.com/apk/res/android", "layout_height");
		}
		
		// without layout attributes the view size stays unset
		if (width != null && height != null) {
			String[] arrays = width.split("dip");
			float density = context.getResources().getDisplayMetrics().density;
			// Rounds to the nearest pixel. For example, "100dip" at density 2.0 gives (int)(200 +
			// 0.5) = 200.
			int sWidth = (int) (Float.valueOf(arrays[0]) * density + 0.5f);
			
			arrays = height.split("dip");
			int sHeight = (int) (Float.valueOf(arrays[0]) * density + 0.5f);
			mViewWidth = sWidth;
			mViewHeight = sHeight;
			Log.d(TAG, "width = "+width+", sWidth="+sWidth);
		}
		// Applied to the canvas in onDraw so that bitmap scaling and rectangles are anti-aliased
		// and filtered. The background paint is white at alpha 179 of 255.
		mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		mBgPaint = new Paint();
		mBgPaint.setAntiAlias(true);
		mBgPaint.setColor(Color.WHITE);
		mBgPaint.setAlpha(179);
		mBgPaint.setStyle(Paint.Style.FILL);
		
		// These static sizes are shared, so the most recently created view sets them for all
		// instances.
		ITEMWIDTH = DensityUtil.dip2px(mContext, 35);
		ITEMMARGIN = DensityUtil.dip2px(mContext, 1);
		ITEMEXPAND = DensityUtil.dip2px(mContext, 6);
		MARGINBOTTOM = DensityUtil.dip2px(mContext, 80);

		//适配屏幕高度为1184时的底部边距
		MARGINBOTTOM = UiUtils.screenHeight() == 1184 ? MARGINBOTTOM + 14 : MARGINBOTTOM;

		// For this model the bottom margin is replaced outright, which discards the screen-height
		// adjustment above.
		if(Models.getModel().equals("SM_G3608"))
		{
			MARGINBOTTOM = DensityUtil.dip2px(mContext, 145);
		}

		setOnTouchListener(this);
		
		// Forces a software layer from API 11 onward; on older versions the call is skipped.
		disableHWAccelerated();
	}
	
	@Override
	protected void onSizeChanged(int w,int h,int oldw,int oldh){
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@TargetApi(11)
    private void disableHWAccelerated() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
	/**
	 * The column's rectangle stays unset until the next invalidate(), which calls calculate().
	 */
	public void addItem(PhaseWrapper item) {
		item.setOnPosYListener(this);
		mArrayItems.add(item);
	}

	/**
	 * Overridden so that each public redraw first recomputes column rectangles. The animation and
	 * touch paths call super.invalidate() directly, which skips this layout step.
	 */
	@Override
	public void invalidate() {
		calculate();
		super.invalidate();
	}
	
	/**
	 * Places columns from right to left, each ITEMWIDTH wide with ITEMMARGIN between them and a
	 * height of length cells, lifted by MARGINBOTTOM. With width 720, ITEMWIDTH 70, margin 2 and
	 * index 1, left = 720 - 70 - 72 = 578 and right = 648. With height 1000, length 3 and
	 * MARGINBOTTOM 160, top = 1000 - 210 - 160 = 630 and bottom = 840.
	 */
	private void calculate() {
		if (mArrayItems == null)
			return;
		int index = 0; 
		for (PhaseWrapper item : mArrayItems) {
			int length = item.getLength();
			int left = mViewWidth - ITEMWIDTH - (ITEMWIDTH + ITEMMARGIN) * index;
			int top = mViewHeight - ITEMWIDTH * length;
			int right = mViewWidth - (ITEMWIDTH + ITEMMARGIN) * index;
			int bottom = mViewHeight;
			
			top -= MARGINBOTTOM;
			bottom -= MARGINBOTTOM;
			
			item.setRect(left, top, right, bottom);
			index++;
		}
	}

    /**
     * Changes visibility without animating. A disabled view means a show or hide run is in
     * progress, so its running animators are cancelled first; their cancel listeners fire before
     * the counter is reset here.
     */
    public void setFastVisibility(int visibility)
    {

        if(! isEnabled())
        {
            int index = 0;
            for (index = 0; index < mArrayItems.size(); index++)
            {
                final PhaseWrapper item = mArrayItems.get(index);
                ValueAnimator vanim = (ValueAnimator) item.getTag();
                if(null != vanim && vanim.isRunning())
                {
                    vanim.cancel();
                }
            }
        }
        super.setVisibility(visibility);
        mEndAnimCount =0;

    }
	/**
	 * Showing makes the view visible at once and animates each column's offset from its height
	 * down to 0 with an overshoot. Hiding animates from 0 up to the height and applies the real
	 * visibility only after the last column finishes. A call made during a run cancels that run's
	 * animators first.
	 */
	@Override
	public void setVisibility(final int visibility) {
		int index = 0;
		if(! isEnabled())
		{
			for (index = 0; index < mArrayItems.size(); index++)
			{
				final PhaseWrapper item = mArrayItems.get(index);
				ValueAnimator vanim = (ValueAnimator) item.getTag();
				if(null != vanim && vanim.isRunning())
				{
					vanim.cancel();
				}
			}
		}
		// A disabled view receives no onTouch calls, so touches are ignored until the last
		// animator of this run re-enables it.
		this.setEnabled(false);
		if (visibility == View.VISIBLE) {
			super.setVisibility(visibility);
			mEndAnimCount = 0;
			for (index = 0; index < mArrayItems.size(); index++) {
				final PhaseWrapper item = mArrayItems.get(index);
				final ValueAnimator vanim = ValueAnimator.ofInt(item.height(), 0);
				// The animator is kept in the column's tag so that a later call can cancel it.
				item.setTag(vanim);
				// Later columns take longer: duration = 30*i*i + 20*i + 600 ms, so index 2 gives
				// 120 + 40 + 600 = 760 ms.
				vanim.setDuration(index * 30*index + 600 + index*20);
				vanim.setInterpolator(new OvershootInterpolator());
				vanim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						int f = (Integer) animation.getAnimatedValue();
						item.moveY(f);
						// Uses the superclass redraw so that calculate() does not run on every
						// frame.
						PhaseSeekBar.super.invalidate();
						Log.d("xuan", "f="+f + ",f2=");
						
					}
				});
				vanim.addListener(new Animator.AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animator animation) {
					}
					
					@Override
					public void onAnimationEnd(Animator animation) {
						// Ending and cancelling count alike, so the view is re-enabled only after
						// every column's animator has stopped either way.
						mEndAnimCount ++;
						if (mEndAnimCount == mArrayItems.size())
						{
							PhaseSeekBar.this.setEnabled(true);
							mEndAnimCount = 0;
						}
					}
					
					@Override
					public void onAnimationCancel(Animator animation) {

						mEndAnimCount ++;
						if (mEndAnimCount == mArrayItems.size())
						{
							PhaseSeekBar.this.setEnabled(true);
							mEndAnimCount = 0;
						}
					}
				});
				vanim.start();
			} 
		} else {
			mEndAnimCount = 0;
			for (index = 0; index < mArrayItems.size(); index++) {
				final PhaseWrapper item = mArrayItems.get(index);
				final ValueAnimator vanim = ValueAnimator.ofInt(0, item.height());
				item.setTag(vanim);
				// The hide run uses the same curve with a 300 ms base, so index 2 gives 120 + 40 +
				// 300 = 460 ms.
				vanim.setDuration( Math.abs(index * 30*index + 300 + index*20));
				vanim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						int f = (Integer) animation.getAnimatedValue();
						item.moveY(f);
						PhaseSeekBar.super.invalidate();
						Log.d("xuan", "f="+f + ",f2=");
					}
				});
				vanim.addListener(new Animator.AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animator animation) {
					}
					
					@Override
					public void onAnimationEnd(Animator animation) {
						mEndAnimCount ++;
						if (mEndAnimCount >= mArrayItems.size())
						{
							PhaseSeekBar.this.setEnabled(true);
							// Only here does the hidden or gone state take effect, after every
							// column has slid out.
							PhaseSeekBar.super.setVisibility(visibility);
							mEndAnimCount = 0;
						}
					}
					
					@Override
					public void onAnimationCancel(Animator animation) {
						mEndAnimCount ++;
						if (mEndAnimCount >= mArrayItems.size())
						{
							PhaseSeekBar.this.setEnabled(true);
							PhaseSeekBar.super.setVisibility(visibility);
							mEndAnimCount = 0;
						}
					}
				});
				vanim.start();
			} 
		}
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(mDrawFilter);
		canvas.drawColor(Color.TRANSPARENT);
		
		drawItem(canvas);
	}
	/**
	 * Paints each column's translucent background, then its cells. The camera_reset column shows
	 * only bitmap 0 in its top cell. In other columns cell i is drawn starting at top + (length -
	 * 1 - i) * ITEMWIDTH, so index 0 is the bottom cell; with length 3, cell 0 spans top + 140 to
	 * top + 210, clamped to the column bottom.
	 */
	private void drawItem(Canvas canvas) {
		int index = 0;
		Resources rs = this.getResources();
		for (PhaseWrapper item : mArrayItems) {
			int length = item.getLength();
			int left = item.getLeft();
			int top = item.getTop();
			int right = item.getRight();
			int bottom = item.getoBottom();
			canvas.drawRect(left, top, right, bottom, mBgPaint);
			if(item.getKey().equals("camera_reset"))
			{
				Bitmap bitmap  = item.getBitmap(rs, 0);
				if (bitmap != null)
				{
					// When the column is shorter than one cell, the bitmap is squeezed to end at
					// the column bottom.
					if((top + ITEMWIDTH*1) <= bottom)
					{
						canvas.drawBitmap(bitmap, null, new RectF(left, top + ITEMWIDTH*0, right, top +ITEMWIDTH * 1), null);
					}
					else
					{
						canvas.drawBitmap(bitmap, null, new RectF(left, top + ITEMWIDTH*0, right, bottom), null);
					}
				}
				
				
			}
			else
			{
				for (int i = 0; i < length; i++) {
					if (i == item.getmCurrentPosition()) {
						// While the finger is on this column, the selected value's bitmap is
						// centred on currentPosY and grows by ITEMEXPAND on every side instead of
						// filling its own cell.
						if (mNeedShowExpand && mTouchItemIndex == index)
						{
							Bitmap bitmap  = item.getBitmap(rs, i);
							// continue skips only this cell; the remaining cells of the column are
							// still drawn.
							if (bitmap == null)
								continue;
							canvas.drawBitmap(bitmap, null,
									new RectF(left - ITEMEXPAND, 
											currentPosY - ITEMWIDTH / 2 - ITEMEXPAND, 
											right + ITEMEXPAND, 
											currentPosY + ITEMWIDTH / 2 + ITEMEXPAND),null);
						} else {
							// When not touched, the selected cell shows the column's thumb bitmap
							// in its normal slot.
							Bitmap bitmap  = item.getThumbBitmap(rs);
							if (bitmap == null)
								continue;
							float realBottom = (top + (length - 1 - i + 1) 
									* ITEMWIDTH) > bottom ? bottom :  (top + (length - 1 - i + 1) 
											* ITEMWIDTH);
							
							
							canvas.drawBitmap(bitmap, null,
									new RectF(left, 
											top + (length - 1 - i) 
												* ITEMWIDTH, 
											right, realBottom), null);
						}
					} else {
						Bitmap bitmap  = item.getBitmap(rs, i);
						if (bitmap == null)
							continue;
						
						float realBottom = (top + (length - 1 - i + 1) 
								* ITEMWIDTH) > bottom ? bottom :  (top + (length - 1 - i + 1) 
										* ITEMWIDTH);
								
						
						canvas.drawBitmap(bitmap, null,
										new RectF(left, 
												top + (length - 1 - i) 
												* ITEMWIDTH, 
											right, realBottom), null);
					}
				}
			}
			index++;
		}
	}

	/**
	 * Always consumes the event. Down picks a column and move updates that column's position.
	 * After the switch, the column's value index is set from its current position and the listener
	 * is notified. Any action that leaves a column selected reaches that step, including the up
	 * that ends a drag.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		
		switch (event.getAction()) {
		case android.view.MotionEvent.ACTION_UP: {
	            currentPosY= 0;
	            mNeedShowExpand = false;
	            mBooleanNeedDisapperText = true;
            break;
        }  
        case android.view.MotionEvent.ACTION_DOWN: {
	        	{
	        		mTouchItemIndex = judgeItemIndex(x, y);
	        		if (mTouchItemIndex != -1)
	        		{
	        			currentPosY = y;
	        			mNeedShowExpand = true;
	        			mBooleanNeedDisapperText = false;
	        		}
	        		else
	        		{
	        			// A down outside every column returns before the listener block and the
	        			// redraw.
	        			return true;
	        		}
	        	}
            break;  
        }  
        case android.view.MotionEvent.ACTION_MOVE: {
		  	{	
	        		if(mTouchItemIndex!=-1)
	        		{

		        			currentPosY = y;
		        			final PhaseWrapper paramItem = mArrayItems.get(mTouchItemIndex);
		        			paramItem.judgeItemIndex(x, y);
		        			mNeedShowExpand = true;
		        			mBooleanNeedDisapperText = false;

	        		}
	        		else
	        		{
	        			return true;
	        		}
		  	}
            break;  
        } 
        }  
		if (mTouchItemIndex != -1 && mChangedSelectListener != null) {
			PhaseWrapper arc = mArrayItems.get(mTouchItemIndex);
			// size settings are only applied when the finger is lifted
			if (arc.getKey().equals("pref_camera_picturesize_key") ||
					arc.getKey().equals("pref_video_framesize_key")) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mArrayItems.get(mTouchItemIndex).setValueIndex(mArrayItems.get(mTouchItemIndex).getmCurrentPosition());
				}
			} else {
				mArrayItems.get(mTouchItemIndex).setValueIndex(mArrayItems.get(mTouchItemIndex).getmCurrentPosition());
			}
			mChangedSelectListener.onChanged(mArrayItems.get(mTouchItemIndex), mBooleanNeedDisapperText);
			mChangedSelectListener.refresh();
		}
		super.invalidate();
		
		return true;
	}
	
	/**
	 * Returns the index of the first column whose rectangle contains the point and lets that
	 * column update its position. A hit on camera_reset calls onResetListen and returns -1 when a
	 * listener is set, so no enlargement follows. A miss reports onOutArcs(-1).
	 */
	private int judgeItemIndex(float x, float y)
	{
		int index = 0;
		for (PhaseWrapper item : mArrayItems) {
			if (!item.isInRectArea(x, y)) {
				index++;
				continue;
			}
			item.judgeItemIndex(x, y);
			if(item.getKey().equals("camera_reset"))
			{
				if(mChangedSelectListener != null)
				{
					mChangedSelectListener.onResetListen();
					index = -1;
				}
			}
			return index;
		}
		if(mChangedSelectListener !=null)
		{
			mChangedSelectListener.onOutArcs(-1);
		}
		return -1;
	}
	public void refresh(ArrayList<PhaseWrapper> array){
		
	}
	
	/**
	 * Only empties the list; the removed columns still hold this view as their position listener.
	 */
	public void recycle() {
		if(!mArrayItems.isEmpty())
		{
			mArrayItems.clear();
		}
		
	}
	
	/**
	 * Lets a column move the centre of the enlarged cell, for example when it snaps the finger
	 * position to a cell.
	 */
	@Override
	public void onChangedPosY(float y){
		currentPosY = y;
	}
	
	/**
	 * Merges every column's settings into one map; on duplicate keys, a later column's value
	 * replaces an earlier one.
	 */
	public Map<String,String> getSettingsValue(){
		Map<String,String> tempMap = new HashMap<String,String>();
		if(mArrayItems== null || mArrayItems.isEmpty())
			return tempMap;
		for(int i=0;i<mArrayItems.size();i++){
			tempMap.putAll(mArrayItems.get(i).getSettingsValue());
		}
		return tempMap;
	}
	
	/**
	 * A standalone column model with its own rectangle, cell resources and current position. It
	 * reads the outer ITEMWIDTH and writes the outer static currentPosY.
	 */
	public static class ParamItem {
		public int mTitleResId = -1;
		public int mThumbResId = -1;
		private int mItemWidth = -1;
		private int[] mItemResId = null;
		private int left = 0, top = 0, right = 0, bottom = 0;
		private int currentPos = 0;

		public ParamItem(int idTitle, int id, int itemwidth, int[] itemresid) {
			mTitleResId = idTitle;
			mItemWidth = itemwidth;
			mItemResId = itemresid;
			mThumbResId = id;
		}

		public boolean isInRectArea(float px, float py) {
			return left <= px && px <= right && top <= py && py <= bottom;
		}

		/**
		 * Inside the rectangle, the cell is counted from the top: with top 630, py 700 and
		 * ITEMWIDTH 70, (700 - 630) / 70 = 1. Above or below the rectangle, currentPosY is clamped
		 * to the centre of the nearest end cell and -1 is returned without changing currentPos.
		 */
		public int judgeItemIndex(float px, float py) {
			if (py < top) {
				currentPosY = top + ITEMWIDTH / 2;
			} else if (py > bottom) {
				currentPosY = bottom - ITEMWIDTH / 2;
			} else {
				int sub = (int) (py - top);
				currentPos = sub / ITEMWIDTH;
				return currentPos;
			}

			return -1;
		}

		public int getLeft() {
			return left;
		}

		public void setRect(int left, int top, int right, int bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}

		public void setLeft(int left) {
			this.left = left;
		}

		public int getTop() {
			return top;
		}

		public void setTop(int top) {
			this.top = top;
		}

		public int getRight() {
			return right;
		}

		public void setRight(int right) {
			this.right = right;
		}

		public int getBottom() {
			return bottom;
		}

		public void setBottom(int bottom) {
			this.bottom = bottom;
		}

		/**
		 * The drawable must be a BitmapDrawable or the cast throws. The index must lie within
		 * mItemResId.
		 */
		public Bitmap getBitmap(Resources res, int index) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) res
					.getDrawable(mItemResId[index]);
			return bitmapDrawable.getBitmap();
		}

		public Bitmap getThumbBitmap(Resources res) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) res
					.getDrawable(mThumbResId);
			return bitmapDrawable.getBitmap();
		}

		public void setItemWidth(int width) {
			mItemWidth = width;
		}

		public void setItemResIds(int[] resIds) {
			mItemResId = resIds;
		}

		/**
		 * Returns -1 rather than 0 when no resource ids are set.
		 */
		public int length() {
			 return mItemResId != null ? mItemResId.length : -1;
		}
		
		public int getItemWidth() {
			return mItemWidth;
		}

		public void setCurrentPos(int index) {
			currentPos = index;
		}

		public int getCurrentPos() {
			return currentPos;
		}

	}

	/**
	 * onChanged receives the touched column and whether the finger has been lifted; refresh
	 * follows each onChanged call.
	 */
	public static interface ChangedSelectListener {
		public void onChanged(PhaseWrapper item,boolean lifted);
		public void refresh();
		public void onResetListen();
		public void onOutArcs(int index);
	}

}
