/*
 * Builds the home screen: a three-page pager of mode tiles over a scrolling background, a weather
 * readout, ad slots and a promoted-app button, and routes taps to camera modes, the gallery, the
 * resource store or other apps. onCreate fixes the order: push setup, online config and channel
 * blacklist loading, then initControls, which must precede getWeatherData because it assigns
 * prefs, then ad setup. The pager adapter calls onInstanceItem and onDestoryItem as pages come and
 * go, which start and cancel per-page floating animations held in one array shared across the
 * three pages. The online ad-type value picks the ad source in AdChoose, once on create and again
 * on resume while the channel is not blacklisted. mButtonClick lets one tile tap through per
 * resume, and finish tears down the background view, weather thread and animations.
 */
package com.ixvovo.ucam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvWallHandler;
import com.pingstart.adsdk.AdManager;
import com.pingstart.adsdk.NativeListener;
import com.thundersoft.selfportrait.util.DensityUtil;
import com.thundersoft.selfportrait.util.ToastUtil;
import com.thundersoft.selfportrait.util.Util;
import com.ixvovo.ucam.compatible.Models;
import com.ixvovo.ucam.hot.application.HotAppActivity;
import com.ixvovo.ucam.modules.menu.ViewPagerAdapter;
import com.ixvovo.ucam.modules.menu.ViewPagerAdapter.onItemStatusListener;
import com.ixvovo.ucam.ui.ArcTranslateAnimation;
import com.ixvovo.ucam.ui.CircleImageView;
import com.ixvovo.ucam.ui.MainBgView;
import com.ixvovo.ucam.ui.MainPageItem;
import com.ixvovo.ucam.ui.dialog.NoticeDialog;
import com.ixvovo.ucam.update.UpdateManager;
import com.ixvovo.ucam.update.UpdateManagerFactory;
import com.ixvovo.ucam.utils.AppUtils;
import com.ixvovo.ucam.utils.CommentUtils;
import com.ixvovo.ucam.utils.CompatibilityUtil;
import com.ixvovo.ucam.utils.NativeApp;
import com.ixvovo.ucam.utils.UiUtils;
import com.ixvovo.ucam.variant.Build;
import com.ixvovo.ucam.weather.model.CityResult;
import com.ixvovo.ucam.weather.model.Weather;
import com.ixvovo.ucam.weather.provider.CityNameClinet;
import com.ixvovo.ucam.weather.provider.YahooClient;
import com.ixvovo.ucam.weather.provider.YahooClient.WeatherClientListener;
import com.ixvovo.ucomm.downloadcenter.DownloadCenter;
import com.ixvovo.ucomm.resourceshop.util.NetworkUtil;
import com.ixvovo.ucomm.stat.StatApi;
import com.ufotosoft.loveandpeace.modules.Advertise;
import com.ufotosoft.loveandpeace.modules.AdvertiseManager;
import com.ufotosoft.ugallery.module.GalleryLauncher;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ActivityBase implements OnClickListener,onItemStatusListener  {

    private AdvertiseManager mAdvertiseManager;
    private ViewPager mViewPager = null;
    private MainBgView mMainBgView = null;
    private TextView mTvWeatherDegress = null;
    private TextView mTvWeatherText = null;
    private TextView mTvHumorText = null;
    private ImageView mIvWeather = null;
    private LinearLayout mLlayoutDot = null; 

    private boolean mButtonClick = false;

    /**
     * Tile ids per pager page: row 0 is the left page, row 1 the center page, row 2 the right
     * page, each looked up inside that page's inflated view; row 3 holds the hot-app and settings
     * buttons, which live in the activity layout itself. Row order must match the order pages are
     * added to the adapter in initControls.
     */
    private int[][] mMainViewsId = {	{R.id.mainpage_ad_left,R.id.mainpage_food,R.id.mainpage_qrcode,R.id.mainpage_pintu,R.id.mainpage_gaoxiao},
                                        {R.id.mainpage_asd,R.id.mainpage_filter,R.id.mainpage_normal_effect,R.id.mainpage_ad_center},
                                        {R.id.mainpage_panorama,R.id.mainpage_edit,R.id.mainpage_store_right,R.id.mainpage_record,R.id.mainpage_scenery},
                                        {R.id.iv_mainpage_hotapp,R.id.iv_mainpage_setting}};
    /**
     * Ids of the decorative circles that float on each page, rows 0 to 2 matching the three pages.
     * Their lengths (3, 4, 4) decide the slot offsets into mArcAnimArray: page 0 uses slots 0 to
     * 2, page 1 slots 3 to 6, page 2 slots 7 to 10.
     */
    private int[][] mAnimViewsId = {{R.id.iv_mainapge_left_c1,R.id.iv_mainapge_left_c2,R.id.iv_mainapge_left_c3},
                                        {R.id.rl_mainapge_one_circle1,R.id.iv_mainapge_one_circle2,R.id.iv_mainapge_one_circle3,R.id.iv_mainapge_one_circle4},
                                        {R.id.iv_mainapge_two_circle1,R.id.iv_mainapge_two_circle2,R.id.iv_mainapge_two_circle3,R.id.iv_mainapge_two_circle4}};

    private AdvertiseUtil mAdvertiseUtil = null;
    private SharedPreferences prefs;
    private View viewLeft = null;
    private View viewCenter = null;
    private View viewRight = null;
    private View viewAd1  = null;
    private View viewAdLeft = null;
    private String[] mHumorStrArray = null;

    private CircleImageView mCircleImageView = null;

    /**
     * Three icon frames per promoted app, handed to NativeApp with its package, launch activity
     * and fallback in-app activity.
     */
    private int[] mIconsCrazyFace = {R.drawable.icon_mode_mainpage_caiman0,
            R.drawable.icon_mode_mainpage_caiman1, R.drawable.icon_mode_mainpage_caiman2};
    private int[] mIconsFilter = {R.drawable.icon_mode_mainpage_gezi0, R.drawable.icon_mode_mainpage_gezi1,
            R.drawable.icon_mode_mainpage_gezi2};
    private int[] mIconsCrazyEmoji = {R.drawable.icon_mode_mainpage_daka0,
            R.drawable.icon_mode_mainpage_daka1, R.drawable.icon_mode_mainpage_daka2};
    private int[] mIconsSelfie = {R.drawable.icon_mode_mainpage_yipai0, R.drawable.icon_mode_mainpage_yipai1,
            R.drawable.icon_mode_mainpage_yipai2};

    /**
     * Candidate apps for the round hot-app button; initNativeAppLogic picks one at random when the
     * channel is not blacklisted, and jumpToNativeApp opens it.
     */
    private NativeApp[] mNativeAppArray = {
            new NativeApp("CrazyFace", "com.cam001.crazyface",
                    "com.cam001.crazyface.StartActivity", mIconsCrazyFace, CrazyFaceActivity.class),
            new NativeApp("FilterCollage", "com.cam001.filtercollage",
                    "com.cam001.filtercollage.StartActivity", mIconsFilter, FilterCollageActivity.class),
            new NativeApp("CrazyEmoji", AppUtils.PackageNameCrazyEmoji,
                    AppUtils.LaunchActivityCrazyEmoji, mIconsCrazyEmoji, CrazyEmojiActivity.class),
            new NativeApp("SelfieCamera", AppUtils.PackageNameAizipai,
                    AppUtils.LaunchActivityAizipai, mIconsSelfie, SelfieActivity.class)};
    
    
    /**
     * Shared drawables for every MainPageItem tile; loaded once in initControls and reused so each
     * tile gets the same instances.
     */
    private Drawable mDbRootBg = null;
    private Drawable mDbBg = null;
    private Drawable mDbArc = null;
    private AppConfig mAppConfig = AppConfig.getInstance();
    
    /**
     * Channel name from UiUtils, compared against the ad blacklist and against CHL_GPLAY; must be
     * set before initControls, which calls equals on it.
     */
    private String sChannel = null;
    private int[] mSelfieIconRes={R.drawable.aizipai_icon,R.drawable.aizipai_icon1,R.drawable.aizipai_icon2};     //aizipai在googleplay的推广
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the push agent is enabled or disabled before the base
        // activity starts.
        initUmengPush();
        super.onCreate(savedInstanceState);
        // Opens the guide screen on the first launch after an update, on top of this activity,
        // which still finishes its own setup.
        if (mAppConfig.isFirstLoadAfterUpdate("guide")) startActivity(new Intent(this, GuideActivity.class));
        OnlineConfigAgent.getInstance().updateOnlineConfig(getApplicationContext());
        sChannel = UiUtils.sChannelName();
        // Must run before initControls, because initControls hands mAdNativeBkList to the hot-app
        // button and decides its image from it.
        loadUmengOnlineParams();
        CommentUtils.initPraiseVariable(this);
        setContentView(R.layout.activity_main);
        mUpdateManager = UpdateManagerFactory.getUpdateManager(getApplicationContext());
        // initControls assigns prefs and the weather views, so getWeatherData after it would
        // otherwise return early on a null prefs.
        initControls();
        getWeatherData();
        initAdvertise();
        // First pass with isReasume false: only the "mob" branch does work here, loading the three
        // wall handlers; the "solo" branch waits for onResume.
        AdChoose(false);
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            requestForLoveAndPeaceAdvertise();
        }
    }
    /**
     * Fetches the shared manager and recycles it before any advertise request is made from this
     * screen.
     */
    private void initAdvertise(){
        mAdvertiseManager = AdvertiseManager.getInstance(getApplicationContext());
        mAdvertiseManager.recycle();
    }
    /**
     * Skips the request when the blacklist check fails; on success the listener replaces the
     * hot-app button's image and makes a tap report the click to the manager and then run the ad's
     * own action.
     */
    private void requestForLoveAndPeaceAdvertise(){
        if(!AdvertiseUtil.getInstance(getApplicationContext()).isLoveAndPeaceNotInBlackList()) {
            return;
        }

        mAdvertiseManager.getAdvertise(AD_CODE, R.id.iv_mainpage_hotapp,
                new AdvertiseManager.AdvertiseGetListener() {
            @Override
            public void OnAdvertiseGet(final Advertise advertise, final int viewId) {
                // A null advertise leaves the button as initControls set it.
                if (advertise != null) {
                    mCircleImageView.setImageBitmap(advertise.getImage());
                    mCircleImageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mAdvertiseManager.handleClick(advertise);
                            advertise.startAction(MainActivity.this);
                        }
                    });
                }
            }});
    }

    /**
     * Push stays on only when both the build flag is on and the user preference is "on", the
     * preference defaulting to "on" when never set; any other value disables the agent.
     */
    private void initUmengPush() {
        String push = PreferenceManager.getDefaultSharedPreferences(this).getString("sf_pref_xiaomi_push_message_onoff_key", "on");
        PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
        if (Build.UMENG_PUSH.isOn() && "on".equals(push)) {
            mPushAgent.enable();
            String device_token = UmengRegistrar.getRegistrationId(this);
        Log.d("xuan", "device_token registered=" + (device_token != null && device_token.length() != 0));
        } else {
            mPushAgent.disable();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Math.random() is in [0,1), so with four apps the product is in [0,4) and the cast gives 0 to
     * 3, for example 0.8 * 4 = 3.2 gives index 3; the clamp only guards the upper edge.
     */
    private void initNativeAppLogic() {
        int index = (int) (Math.random() * mNativeAppArray.length);
        Log.d("xuan", "initNativeAppLogic index=" + index);
        if (index >= mNativeAppArray.length) {
            index = mNativeAppArray.length - 1;
        }
        mCircleImageView.setNativeApp(mNativeAppArray[index]);
    }

	private void initControls() {
		// The beauty button bypasses onClick, so mButtonClick does not gate it.
		findViewById(R.id.btn_beauty_mode).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View view) {
						jumpToActivity(CameraActivity.class, 40);
					}
				});

        Resources res = getResources();
        if (mDbRootBg == null) {
            mDbRootBg = res.getDrawable(R.drawable.icon_ad_rootbg);
        }
        if (mDbBg == null) {
            mDbBg = res.getDrawable(R.drawable.icon_filtermode_bg_selector);
        }
        if (mDbArc == null) {
            mDbArc = res.getDrawable(R.drawable.icon_normalmode_arc);
        }

        // The hot-app button starts hidden; its image depends on whether the current channel
        // appears in the blacklist string, with null treated as blacklisted and showing the
        // default selector.
        mCircleImageView = (CircleImageView) findViewById(R.id.iv_mainpage_hotapp);
        mCircleImageView.setVisibility(View.GONE);
        mCircleImageView.setAdNativeBkList(mAdNativeBkList);
        if (mAdNativeBkList == null
                || mAdNativeBkList.contains(sChannel) || mAdNativeBkList.equals("")) {
            mCircleImageView.setImageResource(R.drawable.icon_mainpage_hotapp_selector);
        } else {
            initNativeAppLogic();
        }
        
		mLlayoutDot = (LinearLayout)findViewById(R.id.ll_dotlayout);
		// Loaded from assets for the temperature and mode text; a failure setting it is ignored
		// and the default font stays.
		Typeface weatherFont = Typeface.createFromAsset(this.getAssets(),"WeatherFontBold.otf");  
		mMainBgView = (MainBgView)findViewById(R.id.mainpage_mainbgview);
		mViewPager = (ViewPager)findViewById(R.id.mainpage_viewpager);
		List<View> mViews = new ArrayList<View>();
		LayoutInflater layoutInflater = getLayoutInflater();
		// Pages are inflated without a parent; the adapter attaches them, in the order left,
		// center, right added below.
		viewCenter = layoutInflater.inflate(R.layout.mainpage_viewpager_center, null);
		mTvWeatherDegress = (TextView)viewCenter.findViewById(R.id.tv_weather_degress);
		mTvWeatherText = (TextView)viewCenter.findViewById(R.id.tv_mode_text);
		mTvHumorText = (TextView)viewCenter.findViewById(R.id.tv_weather_text);

		mIvWeather = (ImageView)viewCenter.findViewById(R.id.iv_weather_icon);
		
	    try {
	    	mTvWeatherDegress.setTypeface(weatherFont);
	    	mTvWeatherText.setTypeface(weatherFont);
        } catch (Exception e) {
        }

		viewRight = layoutInflater.inflate(R.layout.mainpage_viewpager_right, null);
		viewLeft = layoutInflater.inflate(R.layout.mainpage_viewpager_left, null);
		mViews.add(viewLeft);mViews.add(viewCenter);mViews.add(viewRight);

		
        ViewPagerAdapter	adapter = new ViewPagerAdapter(mViews);
        adapter.setOnItemStatusListener(this);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
			    setCurrentDot(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if(mMainBgView != null) {
					// Gives the background an absolute scroll position in pixels: on a
					// 1080-pixel-wide screen, page 1 scrolled 540 pixels gives 1080 * 1 + 540 =
					// 1620.
					float offset =  UiUtils.screenWidth() * position + positionOffsetPixels;
					mMainBgView.setoffsetX(offset);
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			    
			}
		});
		
		// Rows 0 to 2 are tiles inside the matching page view and get the shared drawables plus
		// this activity as click listener; any later row is looked up in the activity layout and
		// only gets the click listener.
		for(int i = 0;i<mMainViewsId.length;i++) {
		    int[] viewsId = mMainViewsId[i];
            if(i == 0) {
                for(int j=0;j<viewsId.length;j++) {
                    MainPageItem item = (MainPageItem)viewLeft.findViewById(viewsId[j]);
                    item.setRootBgDrawable(mDbRootBg);
                    item.setBgDrawable(mDbBg);
                    item.setArcDrawable(mDbArc);
                    item.setOnClickListener(this);
                }
            } else if(i == 1) {
                for(int j=0;j<viewsId.length;j++) {
                    MainPageItem item = (MainPageItem)viewCenter.findViewById(viewsId[j]);
                    item.setRootBgDrawable(mDbRootBg);
                    item.setBgDrawable(mDbBg);
                    item.setArcDrawable(mDbArc);
                    item.setOnClickListener(this);
                }

            } else if(i == 2) {
                for(int j=0;j<viewsId.length;j++) {
                    MainPageItem item = (MainPageItem)viewRight.findViewById(viewsId[j]);
                    item.setRootBgDrawable(mDbRootBg);
                    item.setBgDrawable(mDbBg);
                    item.setArcDrawable(mDbArc);
                   item.setOnClickListener(this);
                }

            } else {
                for(int j=0;j<viewsId.length;j++) {
                    findViewById(viewsId[j]).setOnClickListener(this);
                }
            }
		    
		}  
                
        // One dot per page, built before the pager is moved to page 1 below.
        initDots(mViews.size());

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mAdvertiseUtil = AdvertiseUtil.getInstance(this);   
        
        // viewAd1 and viewAdLeft are the two tile slots that AdChoose and loadHandler fill with
        // ads, and onInstanceItem and the CHL_GPLAY branch of onClick also use viewAdLeft.
        viewAd1 = (MainPageItem)viewCenter.findViewById(R.id.mainpage_ad_center);
        viewAdLeft = viewLeft.findViewById(R.id.mainpage_ad_left);
        
        if(sChannel.equals("CHL_GPLAY")){
            ((MainPageItem)viewAdLeft).setTextVisibility(View.GONE);
        }
        
        mHumorStrArray = getResources().getStringArray(R.array.weather_humor_text_strarray);
        
        if(mHumorStrArray != null) {
            // Same [0,1) scaling as initNativeAppLogic, choosing one humor line; the bounds check
            // keeps an out-of-range index from reaching the array.
            int index = (int)(Math.random() * mHumorStrArray.length);
            
            if(index < mHumorStrArray.length) {
                String text = mHumorStrArray[index];
                mTvHumorText.setText(text);
            }
        }

        // Opens on the center page, the one holding the weather readout.
        mViewPager.setCurrentItem(1);
        // Bottom bar views used by both ad sources: the wall handler fills mMobBottomView, while
        // SoltADS3 hides it and shows the solo image and mask instead.
        mMobBottomView = (ViewGroup)findViewById(R.id.mob_bottom_layout);
        mSolorBottomView = (CircleImageView)findViewById(R.id.solo_bottom_image);
        mSoloMaskView = (ImageView)findViewById(R.id.solo_bottom_mask);
    }

    private ImageView[] mIvDots = null;
    private int mCurrentPageIndex = 0;
    /**
     * Rebuilds the dot row from scratch, padding each dot by 7 dp converted to pixels on all but
     * its left side, and marks the dot at mCurrentPageIndex as selected.
     */
    private void initDots(int length) {
        mIvDots = new ImageView[length];

        mLlayoutDot.removeAllViews();
        for (int i = 0; i < length; i++) {
            mIvDots[i] = new ImageView(getApplicationContext());
            mIvDots[i].setImageResource(R.drawable.mainpage_dot_selector);
            int padding = DensityUtil.dip2px(getApplicationContext(), 7);
            mIvDots[i].setPadding(0, padding, padding, padding);
            mLlayoutDot.addView(mIvDots[i]);

            if (i == mCurrentPageIndex) {
                mIvDots[i].setSelected(true); 
            } else {
                mIvDots[i].setSelected(false); 
            }
        }
    }

    /**
     * Deselects the previous dot, records the new index, and selects the new dot only when the
     * index is within the number of dots in the layout; -1 as the previous index skips the
     * deselect.
     */
    public void setCurrentDot(int index) {
        if (mCurrentPageIndex != -1) {
            mIvDots[mCurrentPageIndex].setSelected(false); 
        }
        mCurrentPageIndex = index;
        
        if (index <= mLlayoutDot.getChildCount() - 1) {
            mIvDots[index].setSelected(true); 
        }

    }
    /**
     * Called when a page is instantiated: skipped for one device model and below API level 14,
     * otherwise starts a floating animation on each circle of the page and then each tile's own
     * animator.
     */
    private void startAnimator(int position) {
        if(Models.getModel().equals("Coolpad")){
        	return;
        }
    	try {
            if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                return;
            }
        } catch (Exception e) {
        }
        
        // The second argument to initAnimator is the page's slot offset plus i, so the center
        // page's circles land in slots 3 to 6 and the right page's in 7 to 10.
        int[] viewsId = mAnimViewsId[position];
        int i;
        
        switch(position) {
            case 0:
                for(i=0;i<viewsId.length;i++) {
                    initAnimator(viewLeft.findViewById(viewsId[i]), i);
                }
                break;
            case 1:
                for(i=0;i<viewsId.length;i++) {
                    initAnimator(viewCenter.findViewById(viewsId[i]), mAnimViewsId[0].length + i);
                }      
                break;
            case 2:
                for(i=0;i<viewsId.length;i++) {
                    initAnimator(viewRight.findViewById(viewsId[i]),mAnimViewsId[0].length + mAnimViewsId[1].length + i);
                }                
                break;
       }
       
        
        viewsId = mMainViewsId[position];
        
        switch(position) {
            case 0:
                for(i=0;i<viewsId.length;i++) {
                    MainPageItem item = (MainPageItem)viewLeft.findViewById(viewsId[i]);
                    item.startAnimator();
                } 
                break;
            case 1:
                for(i=0;i<viewsId.length;i++) {
                    MainPageItem item = (MainPageItem)viewCenter.findViewById(viewsId[i]);
                    item.startAnimator();
                }  
                break;
            case 2:
                for(i=0;i<viewsId.length;i++) {
                    MainPageItem item = (MainPageItem)viewRight.findViewById(viewsId[i]);
                    item.startAnimator();
                }                  
                break;
        }       
    }
    
    private Animation[] mArcAnimArray = null;
    @SuppressLint("NewApi")
    private void initAnimator(View view,int index) {
        if(mArcAnimArray == null) {
            mArcAnimArray = new Animation[11];
        }
        
        try {
            if(mArcAnimArray[index] != null) {
                mArcAnimArray[index].cancel();
                mArcAnimArray[index] = null;
            }
        } catch (Exception e) {
        }

        // Each of dx and dy is a random size in [0,1) with a random sign, measured in multiples of
        // the view's own size; dx of -0.4 drifts the circle left by 40% of its width.
        float dx = (float)Math.random() * (Math.random() > 0.5?1:-1);
        float dy = (float)Math.random() * (Math.random() > 0.5?1:-1);
        ArcTranslateAnimation arcAnim = new ArcTranslateAnimation(Animation.RELATIVE_TO_SELF, 0.f, 
                Animation.RELATIVE_TO_SELF, dx, 
                Animation.RELATIVE_TO_SELF, 0.f, 
                Animation.RELATIVE_TO_SELF, dy);
        // Twelve seconds each way, repeating forever and reversing, so the circle drifts out and
        // back until cancelled.
        arcAnim.setDuration(12000); 
        arcAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        arcAnim.setRepeatCount(Animation.INFINITE);    
        arcAnim.setRepeatMode(Animation.REVERSE);
        view.startAnimation(arcAnim);
        
        mArcAnimArray[index] = arcAnim;
    }
    
    /**
     * Mirror of startAnimator: cancels the page's circle animations in its slot range, then calls
     * onDestroy on each tile of that page; the animation objects stay in their slots until
     * initAnimator replaces them.
     */
    private void destroyAnimator(int position) {
        try {
            if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                return;
            }
        } catch (Exception e) {
        }

        int[] viewsId = mAnimViewsId[position];
        int i;
        Animation anim;
        
        switch(position) {
            case 0:
                if(mArcAnimArray != null) {
                    for(i=0;i<viewsId.length;i++) {
                        anim = mArcAnimArray[i];
                        if(anim != null) {
                            anim.cancel();
                        }
                    }                   
                }

                break;
            case 1:
                if(mArcAnimArray != null) {        
                    // Slot range 3 up to 3 + 4, the center page's circles.
                    for(i=mAnimViewsId[0].length;i<mAnimViewsId[0].length + viewsId.length;i++) {
                        anim = mArcAnimArray[i];
                        if(anim != null) {
                            anim.cancel();
                        }
                    }                   
                }
                break;
            case 2:
                if(mArcAnimArray != null) {       
                    // Slot range 7 up to 7 + 4, the right page's circles.
                    for(i=mAnimViewsId[0].length + mAnimViewsId[1].length;i<mAnimViewsId[0].length + mAnimViewsId[1].length + viewsId.length;i++) {
                        anim = mArcAnimArray[i];
                        if(anim != null) {
                            anim.cancel();
                        }
                    }                   
                }
                break;
       }

        viewsId = mMainViewsId[position];
        
        switch(position) {
            case 0:
                for(i=0;i<viewsId.length;i++) {
                    MainPageItem item = (MainPageItem)viewLeft.findViewById(viewsId[i]);
                    item.onDestroy();
                } 
                break;
            case 1:
                for(i=0;i<viewsId.length;i++) {
                    MainPageItem item = (MainPageItem)viewCenter.findViewById(viewsId[i]);
                    item.onDestroy();
                }  
                break;
            case 2:
                for(i=0;i<viewsId.length;i++) {
                    MainPageItem item = (MainPageItem)viewRight.findViewById(viewsId[i]);
                    item.onDestroy();
                }                  
                break;
        }     
    }
    /**
     * Request code passed to AdvertiseManager for the hot-app button.
     */
    private int AD_CODE = 100027;

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms tile clicks each time the screen returns, since onClick locks them after the
        // first tap.
        mButtonClick = false;
        if (isCheckVersion()) checkUpdate();
        // The blacklist is read back from the button, so it reflects the value given in
        // initControls; ads reload only for channels not listed, with a non-empty list and a live
        // mAdvertiseUtil.
        String adNativeBkList = mCircleImageView.getAdNativeBkList();
        if (adNativeBkList != null
                && !adNativeBkList.contains(sChannel) && !adNativeBkList.equals("")
                && mAdvertiseUtil != null) {
            AdChoose(true);
        }
        if (mMainBgView != null) {
            mMainBgView.onResume();
        }
        StatApi.onResume(this);
    }
    SharedPreferences mSharedPreferences;
    AdManager mAdsManager1;
    /**
     * Reads the online "mainpageAdType" value and the last type stored in the "adsType"
     * preferences. "solo" loads the three PingStart slots only on resume; "mob" loads wall
     * handlers on create and preloads the wall units on resume; any other value does nothing. The
     * chosen type is saved after the solo resume pass and the mob create pass.
     */
    private void AdChoose(boolean isReasume){
        String value = OnlineConfigAgent.getInstance().getConfigParams(getApplicationContext(), "mainpageAdType");
        if(mSharedPreferences==null){
            mSharedPreferences =  getSharedPreferences("adsType", Activity.MODE_PRIVATE);
        }
        String mainpageAD = mSharedPreferences.getString("mainpageAD", "");
        Log.v("mainpageAD", value);
        Log.v("mainpageAD", mainpageAD);
        if(value.equals("solo")){
            Log.v("mainpageAD", "solo ads loading");
            if(isReasume){
                SoltADS1(viewAd1);
                SoltADS2(viewAdLeft);
                SoltADS3();
                mSharedPreferences.edit().putString("mainpageAD", value).commit();
            }
        }else if(value.equals("mob")){
            if(isReasume){
            	preloadWall(mobIdGoups[0]);
            	preloadWall(mobIdGoups[1]);
            	preloadWall(mobIdGoups[2]);
            } else {
            	loadHandler(0);
            	loadHandler(1);
            	loadHandler(2);
                mSharedPreferences.edit().putString("mainpageAD", value).commit();
            }
        }
    }

    /**
     * Loads a Facebook native ad into the given tile: on success it clears the tile's circle
     * image, downloads the ad icon into it, applies the tile's circle styling and registers the
     * whole tile for ad clicks; failures are only logged.
     */
    private void loadFacebookNativeAd1(final View view){
        final NativeAd nativeAd = new NativeAd(this, "YOUR_FACEBOOK_PLACEMENT_ID_1");
        nativeAd.setAdListener(new AdListener() {
            @Override public void onError(Ad ad, AdError error) {
                Log.v("Ad failed to load: ",error.getErrorMessage());
            }
            @Override public void onAdLoaded(Ad ad) {
                NativeAd.Image adIcon = nativeAd.getAdIcon();
                ((MainPageItem)view).getCircleImageView().setImageBitmap(null);
                NativeAd.downloadAndDisplayImage(adIcon, ((MainPageItem)view).getCircleImageView());
                ((MainPageItem)view).setCircleImageResource();
                nativeAd.registerViewForInteraction(view);
            }
            @Override public void onAdClicked(Ad ad) {}
            @Override public void onLoggingImpression(Ad ad) {}
        });
        nativeAd.loadAd();
    }
    /**
     * Same flow as loadFacebookNativeAd1 with its own placement string.
     */
    private void loadFacebookNativeAd2(final View view) {
        final NativeAd nativeAd = new NativeAd(this, "YOUR_FACEBOOK_PLACEMENT_ID_2");
        nativeAd.setAdListener(new AdListener() {
            @Override public void onError(Ad ad, AdError error) {
                Log.v("Ad failed to load: ",error.getErrorMessage());
            }
            @Override public void onAdLoaded(Ad ad) {
                NativeAd.Image adIcon = nativeAd.getAdIcon();
                ((MainPageItem)view).getCircleImageView().setImageBitmap(null);
                NativeAd.downloadAndDisplayImage(adIcon, ((MainPageItem)view).getCircleImageView());
                ((MainPageItem)view).setCircleImageResource();
                nativeAd.registerViewForInteraction(view);
            }
            @Override public void onAdClicked(Ad ad) {}
            @Override public void onLoggingImpression(Ad ad) {}
        });
        nativeAd.loadAd();
    }

    AdManager mAdsManager2;
    /**
     * The manager is built once, so later resumes do not reload the slot. When the ad arrives the
     * left wall button image is set first as a placeholder, then the ad icon is drawn over it and
     * the tile is registered for ad clicks.
     */
    public void SoltADS1(final View view) {
        if(mAdsManager1==null){
        mAdsManager1 = new AdManager(getApplicationContext(),5043, 1000195);
        mAdsManager1.setListener(new NativeListener() {
            @Override
            public void onAdError() {
            }
            @Override
            public void onAdLoaded(com.pingstart.adsdk.model.Ad ad) {
                ((MainPageItem)view).getCircleImageView().setImageResource(R.drawable.appwall_left_btn);
                ad.displayIcon(((MainPageItem)view).getCircleImageView());
                ((MainPageItem)view).setCircleImageResource();
                mAdsManager1.registerNativeView(view);
            }
            @Override
            public void onAdOpened() {

            }
            @Override
            public void onAdClicked() {

            }
        });
        mAdsManager1.loadAd();
        }
    }
    /**
     * Same as SoltADS1 with its own slot number and the right wall button image as placeholder.
     */
    public void SoltADS2(final View view) {
        if(mAdsManager2==null){
            mAdsManager2 = new AdManager(getApplicationContext(),5043, 1000196);
            mAdsManager2.setListener(new NativeListener() {
                @Override
                public void onAdError() {
                }
                @Override
                public void onAdLoaded(com.pingstart.adsdk.model.Ad ad) {
                    ((MainPageItem)view).getCircleImageView().setImageResource(R.drawable.appwall_right_btn);
                    ad.displayIcon(((MainPageItem)view).getCircleImageView());
                    ((MainPageItem)view).setCircleImageResource();
                    mAdsManager2.registerNativeView(view);
                }
                @Override
                public void onAdOpened() {

                }
                @Override
                public void onAdClicked() {

                }
            });
            mAdsManager2.loadAd();
        }
    }

    private ImageView mSoloMaskView;
    AdManager mAdsManager3;
    private CircleImageView mSolorBottomView;

    /**
     * Built once like the other slots; on load it swaps the bottom area from the wall bar to the
     * solo image and mask, draws the ad icon and registers that image for clicks.
     */
    public void SoltADS3() {
        if(mAdsManager3 == null){
            mAdsManager3 = new AdManager(getApplicationContext(),	5043, 1000707);
            mAdsManager3.setListener(new NativeListener() {
                @Override
                public void onAdError() {
                }
                @Override
                public void onAdLoaded(com.pingstart.adsdk.model.Ad ad) {
                    mSolorBottomView.setImageResource(R.drawable.solo_bottom_smile);
                    mMobBottomView.setVisibility(View.GONE);
                    mSoloMaskView.setVisibility(View.VISIBLE);
                    mSolorBottomView.setVisibility(View.VISIBLE);
                    ad.displayIcon(mSolorBottomView);
                    mAdsManager3.registerNativeView(mSolorBottomView);
                }
                @Override
                public void onAdOpened() {
                }
                @Override
                public void onAdClicked() {
                }
            });
            mAdsManager3.loadAd();
        }
    }
    
    private UpdateManager mUpdateManager = null;
    /**
     * The update switch defaults to "off" on the pepper build and "on" otherwise; if the stored
     * value is not a string the ClassCastException is logged and the check stays on.
     */
    private boolean isCheckVersion(){
        SharedPreferences mSharedPref = PreferenceManager
                .getDefaultSharedPreferences(this);
        String appUpdateValue = "on";
        try {
            appUpdateValue = mSharedPref.getString(
                    "sf_pref_app_update_onoff_key", Build.isPepper() ? "off" : "on");
        } catch (ClassCastException e) {
            Log.d("ActivityBase", "ClassCastException:" + e);
        }

        if (appUpdateValue.equals("on")) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Needs a network. A response already cached in AppConfig is reused: the dialog is shown only
     * if it has an update and no dialog exists yet. Otherwise a listener is registered before the
     * check starts, and only status 0 with a non-null response is cached and may show the dialog.
     */
    private void checkUpdate(){
        Log.d("checkUpdate", "start");
        if(Util.isNetworkAvailable(this)){
            if(mAppConfig.mUpdateResponeInfo != null){
                if (mUpdateDialog == null && mAppConfig.mUpdateResponeInfo.hasUpdate) {
                    showUpdateDialog();
                }
               
                
            }else{

                UmengUpdateAgent.setUpdateOnlyWifi(false);
                UmengUpdateAgent.setUpdateAutoPopup(false);
                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

                    @Override
                    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                        switch (updateStatus) {
                            case 0:
                                if(updateInfo != null){
                                    mAppConfig.mUpdateResponeInfo = updateInfo;
                                    if (mAppConfig.mUpdateResponeInfo != null && mUpdateDialog == null && mAppConfig.mUpdateResponeInfo.hasUpdate) {
                                        showUpdateDialog();
                                    }
                                }

                                break;
                        }
                    }

                });
                mUpdateManager.checkUpdate(this);
            }
        }
       
    }

    private Dialog mUpdateDialog;
    
    private void showUpdateDialog(){
        SpannableStringBuilder mReleaseListContent = new SpannableStringBuilder(
                mAppConfig.mUpdateResponeInfo.updateLog);
        // mUpdateDialog stays set after dismissal, so this activity instance never shows the
        // update dialog a second time.
        mUpdateDialog = NoticeDialog.showUpdateAlterDialog(this, R.string.update_info,
                mReleaseListContent);
        Button ok = (Button) mUpdateDialog.findViewById(R.id.dialog_text_alert_confirmbutton);
        Button cancel = (Button) mUpdateDialog.findViewById(R.id.dialog_text_alert_cancelbutton);
        ok.setText(R.string.update_ok);
        cancel.setText(R.string.update_cancel);
        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                doUpdate();
                mUpdateDialog.dismiss();
            }

        });
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                 mUpdateDialog.dismiss();
            }

        });
        // Showing can throw if the window is no longer valid; the failure is ignored.
        try {
            mUpdateDialog.show();
        } catch (Exception e) {
        }

    }
    
    /**
     * Downloads the update from the cached response, or shows a network-error toast when offline,
     * without starting a download.
     */
    private void doUpdate() {
        if (!Util.isNetworkAvailable(this)) {
            ToastUtil.showShortToast(this, R.string.common_network_error);
        } else {
            UmengUpdateAgent.startDownload(this, mAppConfig.mUpdateResponeInfo);
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        if (mMainBgView != null) {
            mMainBgView.onPause();
        }
        StatApi.onPause(this);
    }
    
    private String mShowLikeApp = null;
    
    /** back button logic */
    @Override
    public void onBackPressed() {
    	// Exits directly unless the online like-app switch is "on". When it is, the rating dialog
    	// is shown instead of exiting only if it has not been shown today, the stored count
    	// reaches the stored limit (defaults 1 and 2), the network is up and the user has not
    	// already accepted; otherwise the activity finishes.
    	if(mShowLikeApp != null) {
    		if(mShowLikeApp.equals("on")) {
    			SharedPreferences sp = getSharedPreferences("likeapp20151104", Activity.MODE_PRIVATE);
    			// The first back press after an app update wipes these preferences, so counts and
    			// flags start fresh for the new version.
    			if(mAppConfig.isFirstLoadAfterUpdate("likeapp20151104")) {
    	    		Editor edit = sp.edit();
    	    		edit.clear();
    	    		edit.commit();
    			}
    			int count = sp.getInt("launchCountIn7days", 1);
    			int length = sp.getInt("limitlaunchlength", 2);
        		if(!CommentUtils.isTodayJumpDialog(sp) && count >= length) {
                    if (com.ixvovo.ucomm.sns.Util.isNetworkAvailable(this) && !sp.getBoolean("likeappOk", false)) {
                    	// Marking today before showing keeps the dialog to once per day; this
                    	// press leaves the activity open.
                    	CommentUtils.setTodayJumpStateTrue(sp);
                        NoticeDialog.showLikeAppDialog(this, false);
                    } else {
                        finish();
                    }
        		} else {
        			finish();
        		}
    		} else {
    			finish();
    		}
    	} else {
    		finish();
    	}
    }
    
    /**
     * Releases the background view and advertise helper, interrupts a running weather thread and
     * cancels animations on all three pages before the normal finish.
     */
    public void finish() {
        if (mMainBgView != null) {
            mMainBgView.onDestory();
        }
        if(mAdvertiseUtil != null) {
            mAdvertiseUtil.onDestroy();
            mAdvertiseUtil = null;
        }
        if(mWeatherThread != null && mWeatherThread.isAlive()) {
            mWeatherThread.interrupt();
            mWeatherThread = null;
        }
        for(int i=0;i<3;i++) {
            destroyAnimator(i);
        }
        super.finish();
    }
    
    private Thread mWeatherThread = null;
	/**
	 * Shows cached temperature and condition icon at once, falling back to defaults, then fetches
	 * fresh data off the main thread. Requires prefs from initControls, else it returns without
	 * showing anything.
	 */
	private void getWeatherData() {
		if(prefs == null) 
			return;
			
		mTvWeatherDegress.setText("" + prefs.getInt("weatherTemp", 26));
		mIvWeather.setImageBitmap(YahooClient.getBitmapFromCode(prefs.getInt("weatherCode", 30), getApplicationContext()));
		// An existing thread object is reused rather than replaced.
		mWeatherThread = mWeatherThread != null ? mWeatherThread : new Thread(new Runnable() {
					@Override
					public void run() {
						List<CityResult> restult;
						String cityName = CityNameClinet
								.getIPCity(getApplicationContext());
						// The city lookup only runs when the IP-based city is non-null, non-empty
						// and differs from the saved one; the first match's woeid and the city are
						// then saved for later launches.
						if (cityName != null
								&& !cityName.equals(prefs.getString(
										"weatherCity", "china"))) {
							if (cityName.length() != 0) {
								restult = YahooClient.getCityList(cityName);
								if (restult.size() > 0) {
									Editor editor = prefs.edit();
									editor.putString("woeid", restult.get(0)
											.getWoeid());
									editor.putString("weatherCity", cityName);
									editor.commit();
								}
							}
						}

						// Uses the saved woeid or a built-in default, so the request is made even
						// when the city lookup found nothing.
						String woeid = prefs.getString("woeid", "2132574");
						if (woeid != null) {
							YahooClient.getWeather(woeid, "c",mConfig.requestQueue,
									new WeatherClientListener() {
										@Override
										public void onWeatherResponse(
												Weather weather) {
											// Updates the readout and caches the code and
											// temperature so the next launch shows them before the
											// fetch returns; errors while saving are swallowed.
											int code = weather.condition.code;
											mTvWeatherDegress.setText(""+weather.condition.temp);
											mIvWeather
													.setImageBitmap(YahooClient
															.getBitmapFromCode(
																	code,
																	getApplicationContext()));

											try {
												Editor editor = prefs.edit();
												editor.putInt("weatherCode",
														code);
												editor.putInt("weatherTemp",
														weather.condition.temp);
												editor.commit();
											} catch (OutOfMemoryError e) {
											} catch (Exception e) {
											}
										}
									});
						}
					}
		}, "mWeatherThread");
		if(mWeatherThread != null) {
		      mWeatherThread.start();
		}
	}

    @Override
    public void onClick(View v) {
        // After one tile tap every click is ignored until onResume clears the flag, so repeated
        // taps while an activity is opening launch it only once.
        if (mButtonClick) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_mainpage_hotapp: {
                // For non-blacklisted channels the button carries the randomly chosen NativeApp;
                // otherwise it opens the hot-app list.
                String adNativeBkList = mCircleImageView.getAdNativeBkList();
                if (adNativeBkList != null
                        && !adNativeBkList.contains(sChannel) && !adNativeBkList.equals("")) {
                    CircleImageView item = (CircleImageView) v;
                    NativeApp nativeApp = item.getNativeApp();
                    jumpToNativeApp(nativeApp);
                } else {
                    Intent intent = new Intent(this, HotAppActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case R.id.iv_mainpage_setting: {
                Intent intentSetting = new Intent(getApplicationContext(), MainSettingActivity.class);
                startActivity(intentSetting);
                break;
            }
            // Camera tiles pass a mode number through jumpToActivity's "ucam-module" extra.
            case R.id.mainpage_asd:
                jumpToActivity(CameraActivity.class, 37);
                break;
            case R.id.mainpage_filter:
                jumpToActivity(CameraActivity.class, 32);
                break;
            case R.id.mainpage_normal_effect:
                jumpToActivity(CameraActivity.class, 1);
                break;
            case R.id.mainpage_ad_center: {
                MainPageItem item = (MainPageItem) v;
                // A module state of 1 makes the tile do nothing; otherwise a loaded ad is clicked
                // through, or the gallery opens in multi-select mode with videos shown.
                if (item.getModuleState() != 1) {
                    if (item.isAdvertiseAvailable()) {
                        clickAdItem(item, 1);
                    } else {
                        new GalleryLauncher.Builder().multiMode(3).clickMode(2).isShowVideo(true).build()
                                .launch(this);
                    }
                }
                break;
            }
            case R.id.mainpage_food:
                jumpToActivity(CameraActivity.class, 33);
                break;
            case R.id.mainpage_qrcode:
                jumpToActivity(CameraActivity.class, 35);
                break;
            case R.id.mainpage_pintu:
                jumpToActivity(CameraActivity.class, 5);
                break;
            case R.id.mainpage_gaoxiao:
                jumpToActivity(CameraActivity.class, 36);
                break;
            case R.id.mainpage_ad_left: {
                // on Google Play this slot promotes the selfie app instead of an ad
                if (sChannel.equals("CHL_GPLAY")) {
                    try {
                        if (AppUtils.isAppInstalled(AppUtils.PackageNameAizipai, getApplicationContext())) {
                            AppUtils.launchAizipai();
                        } else {
                            Uri uri = Uri.parse("market://details?id=" + AppUtils.PackageNameAizipai);
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }
                    } catch (ActivityNotFoundException e) {
                    } catch (Exception e) {
                    }
                    break;
                }
                MainPageItem item = (MainPageItem) v;
                // Outside the CHL_GPLAY channel the left tile behaves like the center one,
                // reporting index 3 and opening the gallery in edit mode when no ad is loaded.
                if (item.getModuleState() != 1) {
                    if (item.isAdvertiseAvailable()) {
                        clickAdItem(item, 3);
                    } else {
                        new GalleryLauncher.Builder().clickMode(1).build().launch(this);
                        StatApi.onEvent(getApplicationContext(), "modeselect_event", "UphotoEdit");
                    }
                }
                break;
            }
            case R.id.mainpage_panorama:
                // ARMv5 and ARMv6 devices get mode 3 instead of mode 38.
                if (CompatibilityUtil.isARMV5orV6()) {
                    jumpToActivity(CameraActivity.class, 3);
                } else {
                    jumpToActivity(CameraActivity.class, 38);
                }
                break;
            case R.id.mainpage_edit:
                new GalleryLauncher.Builder().clickMode(1).build().launch(this);
                StatApi.onEvent(getApplicationContext(), "modeselect_event", "UphotoEdit");
                break;
            case R.id.mainpage_store_right:
                DownloadCenter.openResourceCenter(this, null);
                StatApi.onEvent(getApplicationContext(), "modeselect_event", "MainPage_Store");
                break;
            case R.id.mainpage_record:
                jumpToActivity(CameraActivity.class, 16);
                break;
            case R.id.mainpage_scenery:
                jumpToActivity(CameraActivity.class, 4);
                break;
            default:
                break;
        }
        // Set for every click, including ids that matched no case.
        mButtonClick = true;
    }

    /**
     * Installed apps are launched through their launcher component in a new task; when the app is
     * not installed the matching in-app activity opens instead. The stat event is sent in both
     * cases, and a null app does nothing.
     */
    private void jumpToNativeApp(NativeApp app) {
        if (app == null) {
            return;
        }
        if (AppUtils.isAppInstalled(app.packName, getApplicationContext())) {
            StatApi.onEvent(getApplicationContext(), "modeselect_event", app.umengTag);
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                ComponentName componentName = new ComponentName(app.packName, app.launchAct);
                intent.setComponent(componentName);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // fall back to the app's MainActivity when StartActivity is missing
                Intent intent = new Intent(Intent.ACTION_MAIN);
                ComponentName componentName = new ComponentName(app.packName,
                        app.launchAct.replace("StartActivity", "MainActivity"));
                intent.setComponent(componentName);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } else {
            StatApi.onEvent(getApplicationContext(), "modeselect_event", app.umengTag);
            startActivity(new Intent(getApplicationContext(), app.mCls));
        }
    }

    /**
     * The module number travels as the "ucam-module" int extra to the target activity.
     */
    public void jumpToActivity(Class<?> cls, int module) {
        Intent intent = new Intent(getApplicationContext(), cls);
        intent.putExtra("ucam-module", module);
        startActivity(intent);
    }

    /**
     * Installed apps are opened through AppUtils only for four known packages; any other installed
     * package does nothing. Missing apps open the store details page, and a missing store app or
     * other failure is ignored.
     */
    public void launchAppOrJumpToAppStore(String pckname) {
        try {
            if (AppUtils.isAppInstalled(pckname, getApplicationContext())) {
                if (pckname.equals("com.thundersoft.hz.selfportrait")) {
                    AppUtils.launchHerCamera();
                } else if (pckname.equals("com.cam001.crazyface")) {
                    AppUtils.launchCrazyFace();
                } else if (pckname.equals("com.cam001.filtercollage")) {
                    AppUtils.launchFilterCollage();
                } else if (pckname.equals(AppUtils.PackageNameAizipai)) {
                    AppUtils.launchAizipai();
                }
            } else {
                Uri uri = Uri.parse("market://details?id=" + pckname);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        } catch (ActivityNotFoundException e) {
        } catch (Exception e) {
        }
    }

    /**
     * Reports the click to the advertise manager, lets the tile run its ad action, then logs an
     * "Ads" event whose label ends in the slot index.
     */
    private void clickAdItem(MainPageItem view, int index) {
        AdvertiseManager.getInstance(getApplicationContext()).handleClick(view.getAdvertise());
        view.clickAdvertiseView(this);
        StatApi.onEvent(getApplicationContext(), "Ads", "ufoto_ad_mainpage_" + index);
    }

    private Dialog mYoudaoAdDlg = null;
    
    protected AppConfig mConfig = AppConfig.getInstance();
    /**
     * Comma-separated channel names where the native promoted app is not shown; replaced by the
     * online parameter in loadUmengOnlineParams.
     */
    private String mAdNativeBkList = "CHL_PPA,ANZHI,HUAWEI,CHL_OPPO";
	/**
	 * Wall unit ids indexed like mTitleResId, mLayoutResId and mDrawableResId: 0 for the center
	 * tile, 1 for the left tile, 2 for the bottom bar.
	 */
	private String[] mobIdGoups = {"1151", "1164", "1153"};
	private MvWallHandler mvHandler;
	private MvWallHandler mvWallHandler;
	private ViewGroup mMobBottomView;
	private int[] mTitleResId = {
	    R.color.mobvista_green,
	    R.color.mobvista_black,
	    R.color.mobvista_gray,
	};
	private int[] mLayoutResId = {
	    R.layout.customer_center_entry,
	    R.layout.customer_center_entry,
	    R.layout.customer_bottom_entry,
	};
	private int[] mDrawableResId = {
	    R.drawable.appwall_left_btn,
	    R.drawable.appwall_right_btn,
	    R.drawable.appwall_bottom_btn,
	};
	
	/**
	 * Offline it returns at once and the built-in blacklist and a null like-app switch stay.
	 * Online it reads both parameters now and again when fresh config arrives, and a null value
	 * read here replaces the built-in list.
	 */
	private void loadUmengOnlineParams() {
        try {
            if(!UiUtils.isNetworkAvailable(getApplicationContext()))
                return;
            
            StatApi.updateOnlineConfig(this);
            mAdNativeBkList = StatApi.getParam(this, StatApi.ADNATIVE);            
            mShowLikeApp = StatApi.getParam(this, StatApi.SHOWLIKEAPP);
            if (mAdNativeBkList != null)
                Log.d("ActivityBase", "loadUmengOnlineParams mAdNativeBkList=" + mAdNativeBkList);
            if (mShowLikeApp != null) {
            	Log.d("ActivityBase", "loadUmengOnlineParams mShowLikeApp=" + mShowLikeApp);
            }
            
            StatApi.setOnlineConfigureListener(new UmengOnlineConfigureListener() {
                @Override
                public void onDataReceived(JSONObject data) {
                    try {
                        // A missing key throws, leaving the earlier values; if only the second key
                        // is missing, the blacklist is still updated.
                        mAdNativeBkList = data.getString(StatApi.ADNATIVE);
                        mShowLikeApp = data.getString(StatApi.SHOWLIKEAPP);
                    } catch (JSONException e) {
                        Log.d("ActivityBase", "err @method loadUmengOnlineParams():JSONException");                    
                    } catch (Exception e) {
                        Log.d("ActivityBase", "err @method loadUmengOnlineParams():Exception");
                    }
                }
            });           
        } catch (Exception e) {
        }
    }

	@Override
	public void onDestoryItem(int position) {
		destroyAnimator(position);
	}

	@Override
	public void onInstanceItem(int position) {
		startAnimator(position);
		// On CHL_GPLAY, each time the left page is created without an ad, the left tile cycles
		// through the three selfie icons and saves the new position: a stored 2 gives (2 + 1) % 3
		// = 0.
		if(sChannel.equals("CHL_GPLAY")&& position==0 && !((MainPageItem)viewAdLeft).isAdAvailable()){
        	 int pos = mConfig.getPreferencesKey("iv_mainpage_aizipai");
             int index =  (pos + 1) % mSelfieIconRes.length;
             ((MainPageItem)viewAdLeft).setCircleImageResource(mSelfieIconRes[index]);
             mConfig.setPreferencesKey("iv_mainpage_aizipai", index);
        }
	}

	/**
	 * Builds a wall handler for slot index 0 to 2, coloring the wall with that slot's color and
	 * attaching it to the center tile, the left tile or the bottom bar, the last made visible
	 * here. Each call replaces mvHandler, so only the last handler stays referenced.
	 */
	public void loadHandler(int index){
		Map<String, Object> properties = MvWallHandler.getWallProperties(mobIdGoups[index]);
		properties.put("wall_status_color", mTitleResId[index]);
		properties.put("wall_navigation_color", mTitleResId[index]);
		properties.put("wall_title_background_color", mTitleResId[index]);
		ViewGroup goupView = null;
		switch (index) {
		case 0:
			goupView = ((MainPageItem)viewAd1).getCenterViewGroup();
			break;
		case 1:
			goupView = ((MainPageItem)viewAdLeft).getCenterViewGroup();
			break;
		case 2:
			goupView = mMobBottomView;
			mMobBottomView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		mvHandler = new MvWallHandler(properties, this,goupView);
		View view = getLayoutInflater().inflate(mLayoutResId[index], null);
		// Tags mark the custom layout's image and new-tip areas before the layout is handed to the
		// handler.
		view.findViewById(R.id.imageview).setTag("imageview");
		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		imageView.setImageResource(mDrawableResId[index]);
		imageView.setImageResource(mDrawableResId[index]);
		view.findViewById(R.id.newtip_area).setTag("newtip");
		mvHandler.setHandlerCustomerLayout(view);
		mvHandler.load();
	}
	/**
	 * Asks the MobVista SDK to preload the wall for the given unit id so a later open has content
	 * ready.
	 */
	public void preloadWall(String id) {
		MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
		Map<String, Object> preloadMap = new HashMap<String, Object>();
		preloadMap.put("layout_type", 3);
		preloadMap.put("unit_id", id);
		sdk.preload(preloadMap);
	}


}
