/*
 * Shows a resource shop screen with a row of category tabs, a content pager that holds one
 * ResourceFragment per category, and a banner pager at the top. onCreate builds the tabs,
 * fragments and banner once. Each onResume reloads the shop resource list on a worker thread, then
 * on the UI thread passes the selected category's items to its fragment. Tab clicks and swipes
 * both end in setSelect, which keeps mCurrentSelect, the highlighted tab and the fragment contents
 * in step. When the channel name is "CHL_GPLAY", a native ad is loaded; once it arrives it becomes
 * an extra banner page, dots are built and a Handler advances the banner every three seconds until
 * onDestroy clears it.
 */
package com.ixvovo.ucomm.resourceshop.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.hgwhu.hkem.R;
import com.thundersoft.selfportrait.util.DensityUtil;
import com.ixvovo.ads.NativeAdsView;
import com.ixvovo.ucam.AdvertiseUtil;
import com.ixvovo.ucam.AppConfig;
import com.ixvovo.ucam.CrazyEmojiActivity;
import com.ixvovo.ucam.FilterCollageActivity;
import com.ixvovo.ucam.HerCameraActivity;
import com.ixvovo.ucam.modules.menu.ViewPagerAdapter;
import com.ixvovo.ucam.utils.AppUtils;
import com.ixvovo.ucam.utils.CommentUtils;
import com.ixvovo.ucam.utils.NativeApp;
import com.ixvovo.ucam.utils.UiUtils;
import com.ixvovo.ucomm.resourceshop.module.resource.ResourcesFileManager;
import com.ixvovo.ucomm.resourceshop.module.resource.ShopResource;
import com.ixvovo.ucomm.resourceshop.ui.fragment.ResourceFragment;
import com.ixvovo.ucomm.stat.StatApi;
import com.ufotosoft.loveandpeace.modules.Advertise;
import com.ufotosoft.loveandpeace.modules.AdvertiseManager;
import com.ufotosoft.loveandpeace.modules.AdvertiseManager.MultiAdvertiseGetListener;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ResourceShopActivity extends BaseActivity implements OnClickListener{
	/**
	 * Category count from the file manager's type array; fragments and list slots are created per
	 * category, and a pager position is used directly as an index into mListTabs, mFragments and
	 * mListArrayItems.
	 */
	private static final int RES_CATEGORY_NUM = ResourcesFileManager.mStrArrayAllType.length;

	private FragmentManager mFragmentManger;
	private FragmentPagerAdapter mFragmentAdapter;
	private ViewPager mViewPager;
	
	private List<View> mListTabs = null;
	private List<Fragment> mFragments; 
	/**
	 * Per-category resource lists, indexed like mFragments; refreshResource replaces the whole
	 * list with the manager's categorised list after each load.
	 */
	private List<ArrayList<ShopResource>> mListArrayItems = new ArrayList<ArrayList<ShopResource>>();
	
	private ResourcesFileManager mResourcesFileManager = ResourcesFileManager.getInstance();
	private AdvertiseManager mAdvertiseManager;
	private AppConfig mAppConfig = AppConfig.getInstance();
    /**
     * Selected category index; refreshResource reads it to choose which fragment receives freshly
     * loaded items.
     */
    private int mCurrentSelect;
    
    private int mAppIconId[] = {R.drawable.store_banner_selfie, R.drawable.store_banner_filterc,
    		R.drawable.store_banner_hercamera, R.drawable.store_banner_emoji};
    /**
     * mCurBannerIndex is the page the auto-scroll advances from; mLastBannerIndex is the dot
     * currently marked selected, so setCurrentDot can clear it.
     */
    private int mCurBannerIndex = 0;
    private int mLastBannerIndex = 0;
    private ViewPager mVpBanner = null;
    private ViewPagerAdapter mVpBannerAdapter = null;
    private LinearLayout mLlayoutDot = null;
    /**
     * Banner pages in display order: the built-in image first, plus the native ad view once it
     * loads; each banner adapter is rebuilt from this list.
     */
    List<View> mOriginalBannerViews = new ArrayList<View>(); 
    private int MAX_ADVERTISE_NUM = 4;
    private int RES_BANNER_AD_CODE = 100024;
    
    /**
     * Dispatches on the clicked view's id, which holds a drawable id from mAppIconId; each case
     * launches the matching app when it is installed, otherwise starts its download or install,
     * and then logs a statistics event named after the banner.
     */
    OnClickListener mBannerClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.drawable.store_banner_selfie:
				try {
					if(AppUtils.isAppInstalled(AppUtils.PackageNameAizipai, getApplicationContext())) {
                        AppUtils.launchAizipai();
                    }else{
                        // When the app is missing, the init resource APK under the local resource
                        // path is handed to the installer; all exceptions are swallowed, so the
                        // statistics event below is still sent.
                        File initApk = new File(AppConfig.RES_LOCAL_PATH, AppUtils.LocalInitResApkName);
                        UiUtils.installApp(getApplicationContext(), initApk.getPath());
                    }
				} catch (ActivityNotFoundException e) {

				}catch (Exception e){
				}
				StatApi.onEvent(getApplicationContext(), "modeselect_event", "store_banner_selfie");
				break;
			case R.drawable.store_banner_filterc:

				if(AppUtils.isAppInstalled("com.cam001.filtercollage", getApplicationContext())){
		        	jumpToNativeApp(new NativeApp("FilterCollage", "com.cam001.filtercollage", "com.cam001.filtercollage.StartActivity", null, FilterCollageActivity.class));
		        }else{
		        	AppUtils.downloadFilterCollage(ResourceShopActivity.this, false);
		        }
				StatApi.onEvent(getApplicationContext(), "modeselect_event", "store_banner_filterc");
				break;
			case R.drawable.store_banner_hercamera:
				if(AppUtils.isAppInstalled("com.thundersoft.hz.selfportrait", getApplicationContext())){
		        	jumpToNativeApp(new NativeApp("HerCamera", "com.thundersoft.hz.selfportrait", "com.thundersoft.hz.selfportrait.StartActivity", null, HerCameraActivity.class));   
		        }else{
		        	AppUtils.downloadHerCamera(ResourceShopActivity.this);
		        }
				StatApi.onEvent(getApplicationContext(), "modeselect_event", "store_banner_hercamera");
				break;
			case R.drawable.store_banner_emoji:
				if(AppUtils.isAppInstalled(AppUtils.PackageNameCrazyEmoji, getApplicationContext())){
		        	jumpToNativeApp(new NativeApp("CrazyEmoji", AppUtils.PackageNameCrazyEmoji, AppUtils.LaunchActivityCrazyEmoji, 
		        			null, CrazyEmojiActivity.class));
		        }else{
		        	AppUtils.downloadCrazyEmoji(ResourceShopActivity.this);
		        }
				StatApi.onEvent(getApplicationContext(), "modeselect_event", "store_banner_emoji");
				break;
			default:
				break;
			}
			
		}
	};
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setScreenBrightness();
		setContentView(R.layout.activity_resource_shop);
		
		mFragmentManger = getSupportFragmentManager();
		initControls();
		/* show red point on newly added resource icon in resource shop */
		findViewById(R.id.iv_new_scenery).setVisibility(AppConfig.getInstance().isFirstLoadAfterUpdate("ic_store_scenery") ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.iv_new_decore).setVisibility(AppConfig.getInstance().isFirstLoadAfterUpdate("ic_store_decore") ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		loadResources();
	}

	/**
	 * Converts the system brightness (0 to 255) to a fraction rounded to one decimal, e.g. 200
	 * gives 0.784, round(7.84) = 8, so 0.8; if the setting is missing the value stays 0. Only when
	 * the follow-system preference is false is the stored brightness (defaulting to that fraction)
	 * written back and applied through CommentUtils.
	 */
	protected void setScreenBrightness() {
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(this);
        int mSystemProgress = 0;
        try {
            mSystemProgress = Settings.System.getInt(getContentResolver(), "screen_brightness");
        } catch (SettingNotFoundException e) {
            e.printStackTrace();
        }
        float screen = mSystemProgress / 255f;
        screen = Math.round(screen * 10) / 10f;
        if(!preferences.getBoolean("sf_pref_camera_screen_assystembrightness_key", true)){
            String screenBrightness = preferences.getString("sf_pref_camera_screen_brightness_key", String.valueOf(screen));
            preferences.edit().putString("sf_pref_camera_screen_brightness_key", String.valueOf(screenBrightness)).commit();
            CommentUtils.setScreenBrightness(this, Float.parseFloat(screenBrightness));
        }else {
          String screenBrightness = String.valueOf(screen);
        }
    }

	/**
	 * Order matters: the banner is set up first, then the tabs, fragments and adapter, then the
	 * null list slots, and finally tab 0 is selected, which needs mListTabs to exist for
	 * resetStatus.
	 */
	private void initControls() {
		findViewById(R.id.download_title_back).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});
		findViewById(R.id.download_title_edit).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(ResourceShopActivity.this, ResourceShopEditActivity.class);
	                    startActivity(intent);
					}
				});
		initAppBanner();
		
		mListTabs = new ArrayList<View>();
		mListTabs.add(findViewById(R.id.tv_scenery));
		mListTabs.add(findViewById(R.id.tv_collage));
		mListTabs.add(findViewById(R.id.tv_photoframe));
		mListTabs.add(findViewById(R.id.tv_texture));
		mListTabs.add(findViewById(R.id.tv_decore));
		mListTabs.add(findViewById(R.id.tv_font));
		for(View view : mListTabs){
			view.setOnClickListener(this);
		}
		
		mFragments = new ArrayList<Fragment>();
		
		// All fragments are created up front, so the adapter's getItem only returns a stored
		// instance and the page count equals RES_CATEGORY_NUM.
		for (int i = 0; i < RES_CATEGORY_NUM; i++) {
			Fragment fragment = new ResourceFragment(); 
			mFragments.add(fragment);
		}
		
		mFragmentAdapter  = new FragmentPagerAdapter(mFragmentManger) {
			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}
		};
		
		mViewPager = (ViewPager) findViewById(R.id.viewpager_content);
		mViewPager.setAdapter(mFragmentAdapter);
		// Swipes arrive here directly, and tab clicks arrive here too, because onClick only moves
		// the pager.
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
	
			@Override
			public void onPageSelected(int position) {	
				setSelect(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		
		// Placeholder null slots let setSelect index the list before the first load completes;
		// setSelect skips a null list.
		for (int i = 0; i < RES_CATEGORY_NUM; i++) {
			mListArrayItems.add(null);
		}
		
		resetStatus();
		// ViewPager reports no page change when it is already at position 0, so the tab highlight
		// and mCurrentSelect are set by hand below.
		mViewPager.setCurrentItem(0); // set the current fragment in 0
		mListTabs.get(0).setSelected(true);
		mCurrentSelect = 0;
	}
	
	/**
	 * Shows the banner area with only the built-in image; an ad page is added later by showAd's
	 * listener.
	 */
	private void initAppBanner() {
		WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);		
		findViewById(R.id.rl_banner_root).setVisibility(View.VISIBLE);
		mVpBanner = (ViewPager)findViewById(R.id.vp_downloadcenter_banner);	
		mVpBanner.setVisibility(View.VISIBLE);
		mVpBanner.setEnabled(false);	
		LayoutParams layoutParams = mVpBanner.getLayoutParams();
	    // 宽固定，高根据宽计算
	    layoutParams.height = (int)(mWindowManager.getDefaultDisplay().getWidth() / 1.9);
		ImageView bannerSelfie = new ImageView(getApplicationContext());
		bannerSelfie.setId(R.drawable.store_banner_emoji);
		bannerSelfie.setScaleType(ScaleType.FIT_XY);
		bannerSelfie.setImageResource(R.drawable.banner_azp);
		bannerSelfie.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					if(AppUtils.isAppInstalled(AppUtils.PackageNameAizipai, getApplicationContext())) {
                        AppUtils.launchAizipai();
                    }else{
                        File initApk = new File(AppConfig.RES_LOCAL_PATH, AppUtils.LocalInitResApkName);
                        UiUtils.installApp(getApplicationContext(), initApk.getPath());
                    }
				} catch (ActivityNotFoundException e) {

				}catch (Exception e){
				}
				StatApi.onEvent(getApplicationContext(), "modeselect_event", "store_banner_selfie");
			}
		});

		mOriginalBannerViews.add(bannerSelfie);
		// Without this channel no ad is requested, so the banner keeps its single image and no
		// dots or auto-scroll are started, since both begin only in onAdLoaded.
		if (UiUtils.sChannelName().equals("CHL_GPLAY")){
			showAd();
		}
		// This first adapter holds only the built-in image; onAdLoaded replaces it with one built
		// from the enlarged list.
		mVpBannerAdapter = new ViewPagerAdapter(mOriginalBannerViews);
		mVpBanner.setAdapter(mVpBannerAdapter);
		mVpBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the dot row in step with the visible banner page.
				setCurrentDot(position);
			}
			
			@Override
			public void onPageScrolled(int position, float scaleOffsetx, int offsetPixel) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

	NativeAd nativeAd;
	/**
	 * Creates the ad and the view it will fill, then requests the ad; loading is asynchronous and
	 * the listener fills the view on success, while an error is only logged and leaves the banner
	 * unchanged.
	 */
	private void showAd() {
		Log.v("ResourceShopActivity", "initfacebook");
		nativeAd = new NativeAd(this, "YOUR_FACEBOOK_PLACEMENT_ID"); ///facebook ad id
		final NativeAdsView nativeAdsView = new NativeAdsView(this.getApplication(), null);

		nativeAd.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				Log.v("ResourceShopActivity", "facebook onError:"+adError.getErrorMessage());
			}

			@Override
			public void onAdLoaded(Ad ad) {
				Log.v("ResourceShopActivity", "facebook onAdLoaded");
				// Fills the ad view with the cover image, icon, AdChoices view, title, body and
				// call-to-action text before registering it for interaction.
				nativeAd.downloadAndDisplayImage(nativeAd.getAdCoverImage(), nativeAdsView.getImage());
				// 下载和显示大图
				nativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdsView.getIcon()); // 下载和显示icon
				AdChoicesView adChoicesView = new AdChoicesView(ResourceShopActivity.this.getApplication(), nativeAd, true);
				nativeAdsView.setAdChoice(adChoicesView);
				nativeAdsView.setTitle(nativeAd.getAdTitle());  ///广告的标题
				nativeAdsView.setDescription(nativeAd.getAdBody());//广告的描述
				nativeAdsView.setAction(nativeAd.getAdCallToAction());//广告的点击按钮

				// Registering the view lets the ad SDK handle clicks and impressions on it.
				nativeAd.registerViewForInteraction(nativeAdsView);
				// Appends the ad page, rebuilds the adapter, builds one dot per page, restores the
				// current page and schedules the first auto-advance three seconds later.
				mOriginalBannerViews.add(nativeAdsView);
				mVpBannerAdapter = new ViewPagerAdapter(mOriginalBannerViews);
				mVpBanner.setAdapter(mVpBannerAdapter);
				mLlayoutDot = (LinearLayout)findViewById(R.id.ll_dotlayout);
				initDots(mOriginalBannerViews.size());
				mVpBanner.setCurrentItem(mCurBannerIndex);
				mAnimationHandler.sendEmptyMessageDelayed(0, 3000);
			}

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		});
		nativeAd.loadAd();
	}

	/**
	 * Obtains the shared AdvertiseManager and calls recycle on it; requestForLoveAndPeaceAdvertise
	 * relies on mAdvertiseManager being set here first.
	 */
	private void initAdvertise() {
		mAdvertiseManager =  AdvertiseManager.getInstance(getApplicationContext());
		mAdvertiseManager.recycle();
	}
	
	// 向lps请求广告
	private void requestForLoveAndPeaceAdvertise() {
		// Requests up to MAX_ADVERTISE_NUM ads for RES_BANNER_AD_CODE only when the blacklist
		// check passes; results arrive at multiAdvertiseGetListener.
		if(AdvertiseUtil.getInstance(getApplicationContext()).isLoveAndPeaceNotInBlackList()) {
			mAdvertiseManager.getMultiAdvertise(MAX_ADVERTISE_NUM, RES_BANNER_AD_CODE, multiAdvertiseGetListener);
		}
	}
	// 得到广告后刷新到view
	MultiAdvertiseGetListener multiAdvertiseGetListener = new MultiAdvertiseGetListener(){
		@Override
		public void OnMultiAdvertiseGet(List<Advertise> advertiseList) {
			List<View> adViewList = new LinkedList<View>();
			for(final Advertise advertise:advertiseList) {
				if(advertise != null) {
					ImageView adView = new ImageView(getApplicationContext());
					adView.setImageBitmap(advertise.getImage());
					adView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View view) {
							Log.d("ResourceShopAd", "banner ad click");
							mAdvertiseManager.handleClick(advertise);
							advertise.startAction(ResourceShopActivity.this);
						}
					});
					adViewList.add(adView);
				}
			}
			refreshBannerAdapter(adViewList);
		}
	};
	
	// 原始view和广告的view刷新adapter
	private void refreshBannerAdapter(List<View> adViewList) {
		// An empty or null ad list leaves the current adapter untouched.
		if(adViewList == null || adViewList.size() == 0) {
			return;
		}
		List<View> mViews = new ArrayList<View>();
		// The page count stays equal to mOriginalBannerViews.size(), with ads replacing pages from
		// the tail: 2 originals and 1 ad give [original 0, ad 0]; 1 original and 3 ads give remain
		// = -2, so the only page is ad 2. mOriginalBannerViews itself is not changed.
		int originalRemainNum = mOriginalBannerViews.size() - adViewList.size();
		for(int i=0; i< mOriginalBannerViews.size(); i++) {
			if(i < originalRemainNum) {
				mViews.add(mOriginalBannerViews.get(i));
			}else{
				mViews.add(adViewList.get(i-originalRemainNum));
			}
		}
		mVpBannerAdapter = new ViewPagerAdapter(mViews);
		mVpBanner.setAdapter(mVpBannerAdapter);
	}
	
	/** Jump to a native app.
	 *  If the app is installed, start it, otherwise, start the loading activity.
	 */
	private void jumpToNativeApp(NativeApp app) {
        // A null app is ignored.
        if (app != null) {
            if (AppUtils.isAppInstalled(app.packName, getApplicationContext())) {
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    ComponentName componentName = new ComponentName(app.packName, app.launchAct);
                    intent.setComponent(componentName);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Fall back to MainActivity when StartActivity is not found.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    // Retries with the same class name, "StartActivity" replaced by
                    // "MainActivity", in the same package.
                    ComponentName componentName = new ComponentName(app.packName, app.launchAct.replace("StartActivity", "MainActivity"));
                    intent.setComponent(componentName);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            } else {
                // Not installed: opens this app's own activity class for that app instead.
                startActivity(new Intent(getApplicationContext(), app.mCls));
            }
        }
	}
	
	// set selected dot
	private void setCurrentDot(int index) {
		// unselected
		if (mLastBannerIndex != -1 && (mLastBannerIndex != index)) {
			mIvDots[mLastBannerIndex].setSelected(false);
		}
		mCurBannerIndex = index;
		mLastBannerIndex = index;
		
		if (index <= mLlayoutDot.getChildCount() - 1) {
			// pressed
			mIvDots[index].setSelected(true);
		}
	}
	private ImageView[] mIvDots = null;
	/**
	 * Every message advances the banner; startBannerAnimation posts the next one, so the loop runs
	 * until onDestroy removes message 0.
	 */
	private Handler mAnimationHandler = new Handler(){
		public void handleMessage(Message msg) {
			startBannerAnimation();
		};
	};
	/**
	 * Rebuilds the dot row from scratch, one dot per banner page with 7 dp padding on top, right
	 * and bottom, preselecting the dot at mCurBannerIndex.
	 */
	private void initDots(int len) {
		mIvDots = new ImageView[len];
		mLlayoutDot.removeAllViews();
		for (int i = 0; i < len; i++) {	
			mIvDots[i] = new ImageView(getApplicationContext());
			mIvDots[i].setImageResource(R.drawable.mainpage_dot_selector);
			int padding = DensityUtil.dip2px(getApplicationContext(), 7);
			mIvDots[i].setPadding(0, padding, padding, padding);
			mLlayoutDot.addView(mIvDots[i]);
			if (i == mCurBannerIndex) {
				mIvDots[i].setSelected(true);
			} else {
				mIvDots[i].setSelected(false);
			}
		}
	}
	
	private void startBannerAnimation() {
		if(mVpBanner != null) {
			// Wraps around at the banner's page count, so the last page advances to 0.
			mCurBannerIndex = (mCurBannerIndex + 1) % mVpBannerAdapter.getCount();
			// Moving the pager fires onPageSelected, which updates the dots through setCurrentDot;
			// with 2 pages the index goes 0, 1, 0.
			mVpBanner.setCurrentItem(mCurBannerIndex);
			mAnimationHandler.sendEmptyMessageDelayed(0, 3000);
		}
	}

	/**
	 * Runs on every onResume, so returning from the edit screen reloads the list; file work stays
	 * off the UI thread, and the fragment update is posted back to it with runOnUiThread.
	 */
	private void loadResources() {
		// Load the shop resources on a background thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mResourcesFileManager.ensureResFoldExists();
				mResourcesFileManager
						.loadShopResourceList(getApplicationContext());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refreshResource();
					}
				});
			}
		}).start();
	}
	
	private void refreshResource(){
		// Only the selected category's fragment is updated here; other categories get their items
		// when setSelect runs for them.
		mListArrayItems = mResourcesFileManager.getShopResourceCategoriedList();
		Fragment fg = mFragments.get(mCurrentSelect);
		ArrayList<ShopResource> downloadThumbItems = mListArrayItems.get(mCurrentSelect);
		if (fg != null && fg instanceof ResourceFragment && downloadThumbItems != null) {
			((ResourceFragment)fg).setItems(downloadThumbItems);
		}
		
	}
	
	/**
	 * Records the index, highlights its tab alone and hands the category's items to its fragment;
	 * a null list (not yet loaded) leaves the fragment as it is.
	 */
	private void setSelect(int index) {		
		mCurrentSelect = index;
		resetStatus();
		mListTabs.get(index).setSelected(true);
		ArrayList<ShopResource> downloadThumbItems = mListArrayItems.get(index);
		Fragment fragment = mFragments.get(index);
		if (fragment != null && fragment instanceof ResourceFragment && downloadThumbItems != null) {
			((ResourceFragment)fragment).setItems(downloadThumbItems);
		}
	}
	
	/***
	 * Set all the tab unselected
	 */
	private void resetStatus() {
		for (View view : mListTabs) {
			view.setSelected(false);
		}
	}

	@Override
	public void onClick(View view) {
		// Only the tab views use this listener, so indexOf finds the view and the pager move then
		// triggers setSelect.
		int index = mListTabs.indexOf(view);
		mViewPager.setCurrentItem(index);
	}

	@Override
	protected void onDestroy() {
		// Removing pending messages stops the auto-scroll loop from reposting after the activity
		// is gone; the native ad is released before the superclass tears down.
		mAnimationHandler.removeMessages(0);
		if (nativeAd != null) {
			nativeAd.destroy();
		}
		super.onDestroy();
	}

}
