/*
 * A FrameLayout that draws one main-page tile from an inflated layout: a root background, a
 * background, an icon shown plain or inside a circle, an arc, a label and a hot marker. Resource
 * ids and square sizes read from styled attributes are applied once in initControls, and
 * initDefultView uses them to restore the default look. The tile pulses either by chaining two
 * ScaleAnimations between root background and arc, or with one endless pulse; onDestroy stops the
 * chain through a flag. setAdvertise stores an ad and posts a reset that then shows the ad image
 * in the circle.
 */
package com.ixvovo.ucam.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovo.ucam.R;
import com.ufotosoft.loveandpeace.modules.Advertise;
import com.ufotosoft.loveandpeace.modules.loveAndPeaceViewInterface;

import java.util.ArrayList;
import java.util.List;

import com.nineoldandroids.animation.ObjectAnimator;

public class MainPageItem extends FrameLayout implements loveAndPeaceViewInterface {

	public static final int MODULE_NORMAL = 2;

	public static final int MODULE_AD = 1;

	/**
	 * Message code handled by mHandler; setCircleImageBitmap drops any queued messages with this
	 * code.
	 */
	public static final int TRANSFORM_ANIM = 1;

	private ImageView mIvRootBg = null;

	private ImageView mIvBg = null;

	private ImageView mIvArc = null;

	private ImageView mIvMode = null;

	private CircleImageView mCircleIvMode = null;

	private TextView mTvMode = null;

	/**
	 * Resource ids from styled attributes; 0 means the attribute was absent, and setImageViewstats
	 * then hides the matching view.
	 */
	private int mResRootBg = 0;

	private int mResBg = 0;

	private int mResSrc = 0;

	private int mResArc = 0;

	private int mResText = 0;

	/**
	 * Pixel sizes used for both width and height, so each view becomes square; nonzero values also
	 * gate setRootBgDrawable, setArcDrawable and the choice made in startAnimator().
	 */
	private int mResRootBg_width = 0;

	private int mResBg_width = 0;

	private int mResArc_width = 0;

	private ImageView mIvHot = null;
	
	private View mCenterView = null;

	/**
	 * Indices held in mAnimIndex; the handler flips between them with (i + 1) % 2.
	 */
	private static int ANIM_IV_ROOTBG = 0;

	private static int ANIM_IV_ARC = 1;

	private List<Runnable> mListRunnable = new ArrayList<Runnable>();

	private ObjectAnimator[] mArrayPropertyValuesHolder = new ObjectAnimator[2];

	private ObjectAnimator mObjectAnimator = null;

	private int mAnimIndex = ANIM_IV_ROOTBG;

	private int mModuleState = MODULE_NORMAL;

	/**
	 * Reads no styled attributes, so every resource id and size stays 0 and the views keep their
	 * layout sizes.
	 */
	public MainPageItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initControls();
	}

	public MainPageItem(Context context) {
		super(context);
		initControls();
	}

	public MainPageItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		Resources res = context.getResources();
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.MainPageItem);
		// A width of 0 keeps the layout's own size.
		mResRootBg = a.getResourceId(R.styleable.MainPageItem_rootBg, 0);
		mResBg = a.getResourceId(R.styleable.MainPageItem_modeBg, 0);
		mResSrc = a.getResourceId(R.styleable.MainPageItem_modeSrc, 0);
		mResArc = a.getResourceId(R.styleable.MainPageItem_modeArc, 0);
		mResText = a.getResourceId(R.styleable.MainPageItem_modeText, 0);
		mResRootBg_width = a.getDimensionPixelSize(R.styleable.MainPageItem_rootBgWidth, 0);
		mResBg_width = a.getDimensionPixelSize(R.styleable.MainPageItem_modeBgWidth, 0);
		mResArc_width = a.getDimensionPixelSize(R.styleable.MainPageItem_modeArcWidth, 0);

		// Returns the pooled TypedArray; all reads must happen before this.
		a.recycle();

		initControls();
	}

	/**
	 * Returns null when iconsRes is 0, otherwise one id per array entry, with 0 for entries that
	 * are not resources; e.g. an array of three drawables gives three ids.
	 */
	private int[] getIds(Resources res, int iconsRes) {
		int id[] = null;
		if (iconsRes != 0) {
			TypedArray array = res.obtainTypedArray(iconsRes);
			id = new int[array.length()];
			for (int i = 0; i < id.length; i++) {
				id[i] = array.getResourceId(i, 0);
			}
			array.recycle();
		}

		return id;
	}

	private void initControls() {
		// Passing this as root attaches the layout's children here, so the findViewById calls
		// below resolve them.
		inflate(getContext(), R.layout.layout_mainpageitem, this);

		mIvRootBg = (ImageView) findViewById(R.id.mode_root);

		mIvBg = (ImageView) findViewById(R.id.iv_mode_bg);
		mIvMode = (ImageView) findViewById(R.id.iv_mode_icon);
		mIvArc = (ImageView) findViewById(R.id.iv_mode_arc);

		mTvMode = (TextView) findViewById(R.id.tv_mode_text);

		mCircleIvMode = (CircleImageView) findViewById(R.id.circleiv_mode_icon);

		mIvHot = (ImageView) findViewById(R.id.iv_hot);
		
		mCenterView = findViewById(R.id.rl_center_view);

		// Edits the params object in place; the view uses it on its next layout pass.
		if (mResRootBg_width != 0) {
			ViewGroup.LayoutParams pm = mIvRootBg.getLayoutParams();
			pm.width = mResRootBg_width;
			pm.height = mResRootBg_width;
		}

		if (mResBg_width != 0) {
			ViewGroup.LayoutParams pm = mIvBg.getLayoutParams();
			pm.width = mResBg_width;
			pm.height = mResBg_width;
		}

		if (mResArc_width != 0) {
			ViewGroup.LayoutParams pm = mIvArc.getLayoutParams();
			pm.width = mResArc_width;
			pm.height = mResArc_width;
		}

		initDefultView();
	}

	public ViewGroup getCenterViewGroup(){
		return (ViewGroup) mCenterView;
	}
	
	/**
	 * Order matters: label and background are first made visible, then setImageViewstats hides the
	 * label if no text resource exists. With a text resource the icon goes to the plain ImageView,
	 * without one to the circle view. The hot marker is left as it is.
	 */
	public void initDefultView() {
		// The root background set through setRootBgDrawable comes back after an advertise hid it.
		if (mIvRootBg.getDrawable() != null) {
			mIvRootBg.setVisibility(VISIBLE);
		}
		mIvMode.setVisibility(VISIBLE);
		mCircleIvMode.setVisibility(GONE);

		setTextVisibility(VISIBLE);

		setImageViewstats(mResArc, mIvArc);

		if (mResText != 0) {
			setImageViewstats(mResSrc, mIvMode);
		} else {
			setCircleImageResource(mResSrc);
		}

		setImageViewstats(mResText, mTvMode);

		changeToStatus(MODULE_NORMAL);
	}

	/**
	 * The drawable is ignored unless a nonzero rootBgWidth was set.
	 */
	public void setRootBgDrawable(Drawable drawable) {
		if (mResRootBg_width != 0) {
			mIvRootBg.setImageDrawable(drawable);
			mIvRootBg.setVisibility(VISIBLE);
		}
	}

	public void setArcDrawable(Drawable drawable) {
		if (mResArc_width != 0) {
			mIvArc.setImageDrawable(drawable);
			mIvArc.setVisibility(VISIBLE);
		}
	}

	public void setBgDrawable(Drawable drawable) {
		mIvBg.setImageDrawable(drawable);
		mIvBg.setVisibility(VISIBLE);
	}

	/**
	 * Clearing the queued switch messages and the root background animation keeps the hidden root
	 * background from being animated again.
	 */
	public void setCircleImageBitmap(Bitmap bmp) {
		mHandler.removeMessages(TRANSFORM_ANIM);
		mIvRootBg.clearAnimation();

		mIvRootBg.setVisibility(GONE);
		mIvMode.setVisibility(GONE);
		mCircleIvMode.setImageBitmap(bmp);
		mCircleIvMode.setVisibility(VISIBLE);
	}

	public void setCircleImageResource(int resId) {
		mIvMode.setVisibility(GONE);
		mCircleIvMode.setImageResource(resId);
		mCircleIvMode.setVisibility(VISIBLE);
	}

	/**
	 * Shows the circle with whatever image it already holds, hides the label and turns on the hot
	 * marker that isAdAvailable reports.
	 */
	public void setCircleImageResource() {
		mIvMode.setVisibility(GONE);
		mCircleIvMode.setVisibility(VISIBLE);
		mTvMode.setVisibility(GONE);

		enableAdIcon();
	}

	private void enableAdIcon() {
		mIvHot.setVisibility(VISIBLE);
	}

	/**
	 * Reads the hot marker's visibility, not the advertise field; initDefultView does not hide the
	 * marker again.
	 */
	public boolean isAdAvailable(){
		return mIvHot.getVisibility()==View.VISIBLE;
	}
	
	public void setImageResource(int resId) {
		mIvMode.setVisibility(VISIBLE);
		mIvMode.setImageResource(resId);
		mCircleIvMode.setVisibility(GONE);
	}

	public void setImageBitmap(Bitmap bmp) {
		mIvMode.setVisibility(VISIBLE);
		mIvMode.setImageBitmap(bmp);
		mCircleIvMode.setVisibility(GONE);
	}

	public ImageView getCircleImageView() {
		return mCircleIvMode;
	}

	public void setText(String text) {
		mTvMode.setText(text);
	}

	/**
	 * Label and background always share visibility.
	 */
	public void setTextVisibility(int visibility) {
		mTvMode.setVisibility(visibility);
		mIvBg.setVisibility(visibility);
	}

	/**
	 * A nonzero id sets the image or string resource but leaves visibility unchanged; views that
	 * are neither ImageView nor TextView are untouched.
	 */
	private void setImageViewstats(int resId, View view) {
		if (resId == 0) {
			view.setVisibility(GONE);
		} else {
			if (view instanceof ImageView) {
				((ImageView) view).setImageResource(resId);
			} else if (view instanceof TextView) {
				((TextView) view).setText(resId);
			}
		}
	}

	public void changeToStatus(int mod) {
		mModuleState = mod;
	}

	public int getModuleState() {
		return mModuleState;
	}

	/**
	 * Both widths nonzero gives the chained pulse; only the root width gives an endless root
	 * pulse; every other case pulses the arc, e.g. rootBgWidth 0 with arcWidth 40. Clearing the
	 * flag lets the chain run again after onDestroy.
	 */
	public void startAnimator() {
		mBldestory = false;
		if (mResRootBg_width != 0 && mResArc_width != 0) {
			startAnimator(mIvRootBg, ANIM_IV_ROOTBG);
		} else if (mResRootBg_width != 0 && mResArc_width == 0) {
			startAnimator(mIvRootBg);
		} else {
			startAnimator(mIvArc);
		}
	}

	/**
	 * The view argument only gates the call; the pulses always run on mIvRootBg and mIvArc. The
	 * root shrinks to 95% over 1700 ms after a 340 ms offset and reverses once, so one pass takes
	 * 3740 ms; its end starts the arc growing to 105% and back over 3400 ms, whose end restarts
	 * the root. With fillAfter the final scale after the reverse is 1.0.
	 */
	public void startAnimator(final View view, int indexAnim) {

		if (view.getVisibility() == View.GONE) {
			return;
		}

		if (scaleAnim1 == null) {
			scaleAnim1 = new ScaleAnimation(1.0f, 0.95f, 1.0f, 0.95f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnim1.setDuration(1700);
			scaleAnim1.setRepeatCount(1);
			scaleAnim1.setRepeatMode(Animation.REVERSE);
			scaleAnim1.setStartOffset(340);
			scaleAnim1.setFillAfter(true);

			scaleAnim1.setInterpolator(new AccelerateDecelerateInterpolator());

			// when the root background pulse ends, pulse the arc
			scaleAnim1.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (mBldestory == false) {
						if (mIvArc != null && scaleAnim2 != null) {
							mIvArc.startAnimation(scaleAnim2);
						}
					}
				}
			});
		}

		if (mIvRootBg != null) {
			mIvRootBg.startAnimation(scaleAnim1);
		}

		// Built in the same call as scaleAnim1 starts, so it exists by the time the root pulse
		// ends and its listener looks for it.
		if (scaleAnim2 == null) {
			scaleAnim2 = new ScaleAnimation(1.0f, 1.05f, 1.0f, 1.05f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnim2.setDuration(1700);
			scaleAnim2.setRepeatCount(1);
			scaleAnim2.setInterpolator(new AccelerateDecelerateInterpolator());
			scaleAnim2.setRepeatMode(Animation.REVERSE);
			scaleAnim2.setFillAfter(true);
			// when the arc pulse ends, pulse the root background again
			scaleAnim2.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (mBldestory == false) {
						if (mIvRootBg != null && scaleAnim1 != null) {
							mIvRootBg.startAnimation(scaleAnim1);
						}
					}
				}
			});
		}
	}

	ScaleAnimation scaleAnim1 = null;
	ScaleAnimation scaleAnim2 = null;

	ScaleAnimation scaleAnim = null;

	public void startAnimator(final View view) {

		if (view.getVisibility() == View.GONE) {
			return;
		}

		// A random start offset in [0, 3400) ms puts tiles out of step; e.g. Math.random() of 0.25
		// gives 850 ms.
		long delayRun = (long) (Math.random() * (1700 * 2));

		if (scaleAnim == null) {
			scaleAnim = new ScaleAnimation(1.0f, 0.95f, 1.0f, 0.95f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			scaleAnim.setDuration(1700);
			scaleAnim.setInterpolator(new AccelerateDecelerateInterpolator());
			scaleAnim.setRepeatCount(Animation.INFINITE);
			scaleAnim.setRepeatMode(Animation.REVERSE);
			scaleAnim.setStartOffset(delayRun);
		} else {
			// The shared animation is reset so the new offset counts from the next start.
			scaleAnim.reset();
			scaleAnim.setStartOffset(delayRun);
		}

		view.startAnimation(scaleAnim);
	}

	public void onPause() {
	}

	/**
	 * The flag is set before cancelling so that any end callback arriving afterwards does not
	 * restart the other pulse; nulling the fields makes the next startAnimator build fresh
	 * animations. Exceptions are swallowed.
	 */
	public void onDestroy() {
		try{
			mBldestory = true;
			if (scaleAnim1 != null) {
				scaleAnim1.cancel();
				scaleAnim1 = null;
			}

			if (scaleAnim2 != null) {
				scaleAnim2.cancel();
				scaleAnim2 = null;
			}

			if (scaleAnim != null) {
				scaleAnim.cancel();
				scaleAnim = null;
			}
		}catch(Exception e){

		}
	}

	private boolean mBldestory = false;

	/**
	 * msg.obj must hold an ObjectAnimator; after cancelling it the index flips, e.g. 0 to 1
	 * selects mIvArc, and the chained pulse is restarted.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case TRANSFORM_ANIM: {
				// cancel the finished animator and switch to the other view
				ObjectAnimator objectAnimator = (ObjectAnimator) msg.obj;
				objectAnimator.cancel();
				mAnimIndex = (mAnimIndex + 1) % 2;
				ImageView view = (mAnimIndex == ANIM_IV_ROOTBG) ? mIvRootBg : mIvArc;
				startAnimator(view, mAnimIndex);
			}
				break;

			default:
				break;
			}
		}
	};

	Advertise advertise = null;

	@Override
	public void setAdvertise(final Advertise advertise) {

		this.advertise = advertise;

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				initDefultView();

				if (advertise != null) {
					setCircleImageBitmap(advertise.getImage());
					setTextVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public Advertise getAdvertise() {
		return advertise;
	}

	@Override
	public void clickAdvertiseView(Activity activity) {
		if (advertise != null) {
			advertise.startAction(activity);
		}
	}

	@Override
	public boolean isAdvertiseAvailable() {
		return advertise != null;
	}
}
