/*
 * Plays an intro sequence, then shows a button that closes it and opens CameraActivity. One
 * Handler drives every step by message code. Lead-image fade-out and fade-in animations chain
 * through their listeners until five lead frames have passed. Then a circle-reveal loop in
 * RoundView grows a clipped circle over seven image pairs, and finally the lead layout returns
 * with the start button. The handler, the animation listeners and onDestroy all share the index,
 * counter, radius and bitmap fields.
 */
package com.ixvovo.ucam;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class GuideActivity extends ActivityBase {
	/**
	 * Lead frames read by BG_ANIM_IN; only indices 1 to 4 are applied, because the fifth increment
	 * starts the reveal instead.
	 */
	private int[] mBottomBg = new int[] {
			R.drawable.guide_bottom_bg, R.drawable.guide_bottom_bg, R.drawable.guide_bottom_bg, R.drawable.guide_bottom_bg, R.drawable.guide_bottom_bg
	};

	private int[] mBottomTxtBg = new int[] {
			R.drawable.guide_bottom_txt, R.drawable.guide_bottom_txt, R.drawable.guide_bottom_txt, R.drawable.guide_bottom_txt, R.drawable.guide_bottom_txt
	};

	/**
	 * The three round arrays hold seven entries each, one per reveal round, indexed by mRoundIndex
	 * from 0 to 6.
	 */
	private int[] mRoundClearRes = new int[] {
			R.drawable.guide_round_clear, R.drawable.guide_round_clear, R.drawable.guide_round_clear, R.drawable.guide_round_clear, R.drawable.guide_round_clear, R.drawable.guide_round_clear, R.drawable.guide_round_clear
	};

	private int[] mRoundMoRes = new int[] {
			R.drawable.guide_round_mo, R.drawable.guide_round_mo, R.drawable.guide_round_mo, R.drawable.guide_round_mo, R.drawable.guide_round_mo, R.drawable.guide_round_mo, R.drawable.guide_round_mo
	};

	private int[] mRoundHintRes = new int[] {
			R.drawable.guide_round_hint, R.drawable.guide_round_hint, R.drawable.guide_round_hint, R.drawable.guide_round_hint, R.drawable.guide_round_hint, R.drawable.guide_round_hint, R.drawable.guide_round_hint
	};

	/**
	 * Message codes dispatched by mHandler; only their distinctness matters.
	 */
	private static final int BG_ANIM_IN = 3;
	private static final int BG_ANIM_OUT = 4;
	private static final int BG_ROUND_REFUSH = 2;
	private static final int BG_ROUND_CHANGE = 5;
	private static final int BG_ANIM_LAST = 6;
	private RelativeLayout mLeadLayout; // 引导层
	private RelativeLayout mRoundLayout; // 圆圈层
	private ImageView mLeadImage;
	private RoundView mRoundView;
	private ImageView mOpenImage;
	private ImageView mRoundHintImage;
	private Bitmap mNewBmp;
	private Bitmap mMoBmp;
	private int mBottomIndex = 0;
	private int mRoundIndex = 0;
	private int count = 0;

	/**
	 * Divisor for RoundView's circle radius (bitmap width / radius), so a smaller value draws a
	 * larger circle; 5.3 makes the first step land on 5.0.
	 */
	private float radius = 5.3f;
	private int width;
	private int height;
	private MediaPlayer player;
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BG_ANIM_IN:// 绘制放大过程的方法
				// From onCreate: fade out after 500 ms, then indices 1 to 4 each fade in and out
				// again, and the fifth increment hands over to the reveal.
				mBottomIndex++;

				if (mBottomIndex < 5) {
					mLeadImage.setBackgroundResource(mBottomBg[mBottomIndex]);
					mLeadImage.setImageResource(mBottomTxtBg[mBottomIndex]);
					mLeadImage.startAnimation(mAnimIn);
				} else {
					mHandler.sendEmptyMessage(BG_ROUND_REFUSH);
				}
				break;
			case BG_ANIM_LAST:
				mRoundLayout.setVisibility(View.GONE);
				mLeadLayout.setVisibility(View.VISIBLE);
				mOpenImage.setVisibility(View.VISIBLE);
				// Stops mAnimIn's end listener from queueing another fade out, so the last lead
				// frame stays with the start button.
				isShow = false;
				mLeadImage.startAnimation(mAnimIn);
				break;
			case BG_ANIM_OUT:// 绘制缩小过程的方法
				mLeadImage.startAnimation(mAnimOut);
				break;
			case BG_ROUND_REFUSH:// 绘制黑洞扩张过程的方法
				mRoundLayout.setVisibility(View.VISIBLE);
				// Eleven steps (count 0 to 10), 50 ms apart, each lowering the divisor by 0.3: the
				// first round goes from 5.0 to about 2.0, so on a 1080-pixel-wide bitmap the
				// radius grows from 216 to about 540, half the width.
				if (count <= 10) {
					radius = radius - 0.3f;
					mRoundView.setRad(radius);
					mRoundView.postInvalidate();
					count++;
					mRoundHintImage.setImageResource(mRoundHintRes[mRoundIndex]);
					mHandler.sendEmptyMessageDelayed(BG_ROUND_REFUSH, 50);
				} else {
					count = 0;
					// Reset to 5.0 rather than 5.3, so later rounds start at 4.7 and end near 1.7.
					radius = 5.0f;
					// -1 makes RoundView draw the clear bitmap whole, closing the round.
					mRoundView.setRad(-1);
					mRoundView.postInvalidate();
					// Rounds 0 to 5 advance to the next image pair; after round 6 the sequence
					// ends.
					if (mRoundIndex < 6) {
						mRoundIndex++;
						mHandler.sendEmptyMessageDelayed(BG_ROUND_CHANGE, 150);
					} else {
						mHandler.sendEmptyMessageDelayed(BG_ANIM_LAST, 350);
					}
				}
				break;

			case BG_ROUND_CHANGE:// 圆圈层变化的方法
				// Frees the previous pair before decoding the next; RoundView receives the new
				// pair through initBmp straight after.
				recycleBitmap();
				mNewBmp = zoomDrawable(BitmapFactory.decodeResource(
						getResources(), mRoundClearRes[mRoundIndex]), width,
						height);
				mMoBmp = zoomDrawable(
						BitmapFactory
								.decodeResource(getResources(),
										mRoundMoRes[mRoundIndex]), width,
						height);
				mRoundView.initBmp(mNewBmp, mMoBmp);
				// The 550 ms pause shows the new pair before its first circle step.
				mHandler.sendEmptyMessageDelayed(BG_ROUND_REFUSH, 550);
				break;

			default:
				break;
			}
		}

	};

	private boolean isShow = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setScreenBrightness();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide_main_act);
		mLeadLayout = (RelativeLayout) findViewById(R.id.load_txt_rl);
		mLeadImage = (ImageView) findViewById(R.id.imageView1);
		mRoundLayout = (RelativeLayout) findViewById(R.id.load_round_rl);
		// 开始app的按钮
		mOpenImage = (ImageView) findViewById(R.id.start_image);
		mOpenImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Released before finishing so no playback outlives the activity.
				if (player != null) {
					player.stop();
					player.release();
					player = null;
				}
				finish();
				startActivity(new Intent(GuideActivity.this, CameraActivity.class));
			}
		});
		mRoundView = new RoundView(this);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）
		height = metric.heightPixels; // 屏幕高度（像素）
		// Round 0's pair is loaded here so RoundView has bitmaps before the first BG_ROUND_REFUSH;
		// later pairs come from BG_ROUND_CHANGE.
		mNewBmp = zoomDrawable(
				BitmapFactory.decodeResource(getResources(),
						mRoundClearRes[0]), width, height);
		mMoBmp = zoomDrawable(
				BitmapFactory.decodeResource(getResources(), mRoundMoRes[0]),
				width, height);
		mRoundView.initBmp(mNewBmp, mMoBmp);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mRoundLayout.addView(mRoundView, params);
		mRoundHintImage = new ImageView(this);
		mRoundHintImage.setImageResource(mRoundHintRes[0]);
		RelativeLayout.LayoutParams pams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		pams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		pams.topMargin = 150;
		mRoundLayout.addView(mRoundHintImage, pams);
		showBgAnim();		
	}

	private Animation mAnimOut = null;
	private Animation mAnimIn = null;

	private void showBgAnim() {
		mAnimOut = AnimationUtils.loadAnimation(this, R.anim.guide_anim_out);
		mAnimIn = AnimationUtils.loadAnimation(this, R.anim.guide_anim_in);
		mAnimIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				mLeadLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Fade in and fade out alternate through these two listeners and the handler until
				// isShow is cleared.
				if (isShow) {
					mHandler.sendEmptyMessageDelayed(BG_ANIM_OUT, 500);
				}
			}
		});

		mAnimOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mHandler.sendEmptyMessage(BG_ANIM_IN);
			}
		});

		mHandler.sendEmptyMessageDelayed(BG_ANIM_OUT, 500);
	}

	/**
	 * Stretches the bitmap to exactly w by h, ignoring aspect ratio; a 540 by 960 source on a 1080
	 * by 1920 screen scales by 2 on both axes.
	 */
	private Bitmap zoomDrawable(Bitmap oldbmp, int w, int h) {
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) w / oldbmp.getWidth());
		float scaleHeight = ((float) h / oldbmp.getHeight());
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newbmp = Bitmap.createBitmap(oldbmp, 0, 0, oldbmp.getWidth(),
				oldbmp.getHeight(), matrix, true);
		return newbmp;
	}

	private void recycleBitmap() {
		// Recycles only when both are set; nulling the fields makes a second call do nothing.
		if (mNewBmp != null && mMoBmp != null) {
			mNewBmp.recycle();
			mNewBmp = null;
			mMoBmp.recycle();
			mMoBmp = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing queued messages first keeps delayed handler steps from using bitmaps recycled
		// below.
		mHandler.removeCallbacksAndMessages(null);
		recycleBitmap();
		mRoundView.clearBmp();
		super.onDestroy();
	}

}
