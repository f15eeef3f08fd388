/*
 * Decides, for up to three ad container views, which ad channel to request from and hands each
 * received ad to its container. Two blacklist strings from the online config decide whether each
 * channel is open for this app's channel name; they are read at construction and updated by a
 * listener. requestMultiAd resets the previous request, picks channel 1 or 2 at random with a
 * fallback to the other, and for channel 2 asks the AdvertiseManager for one ad per container. The
 * object is a shared instance that onDestroy clears.
 */
package com.ixvovo.ucam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.ixvovo.ucam.ui.MainPageItem;
import com.ixvovo.ucam.utils.CommentUtils;
import com.ixvovo.ucam.utils.UiUtils;
import com.ixvovo.ucomm.stat.StatApi;
import com.ufotosoft.loveandpeace.modules.Advertise;
import com.ufotosoft.loveandpeace.modules.AdvertiseManager;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertiseUtil {

    private static final String TAG = "AdvertiseUtil";
    private static AdvertiseUtil mInstance = null;
    private Context mContext = null;
    private int requestNum = 0;
    private ArrayList<View> mContainerViews = new ArrayList<View>();
    private static final int MAIN_ACTIVITY_AD_CODE = 100000;
    
    private static final double YOUDAO_RANDOM_RATE = 0.5;
    private String mYdAdBkList = null;
    private String sChannel = null;
    private String[] adIDs = {"" , ""};
    private Runnable mRunnableRefresh = null;

    boolean isTest = false;
    private AdvertiseUtil(Context context) {
        mContext = context;
        sChannel = UiUtils.sChannelName();
        loadUmengOnlineParams();
        mLoveAndPeaceManager = AdvertiseManager.getInstance(context);
    }

    /**
     * The first call creates the instance. Later calls return it and ignore their context until
     * onDestroy clears it.
     */
    public static AdvertiseUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AdvertiseUtil(context);
        }
        return mInstance;
    }

    /**
     * True only when the channel 1 list is exactly "off" or empty. These are the same values that
     * make checkNotInBlackList report that channel closed.
     */
    public boolean isAd1Enable(){
    	boolean res = false;
    	if ((mYdAdBkList != null && (mYdAdBkList.equals("off") || mYdAdBkList.equals("")))){
    		res = true;
    	}
    	
    	return res;
    }

    private static final int YOUDAO_CHANNEL = 1;
    private static final int LOVEANDPEACE_CHANNEL = 2;
    private static final int CLOSE_CHANNEL = -1;

    /**
     * When both channels are closed the result is CLOSE_CHANNEL, which matches no case, so nothing
     * is requested.
     */
    public void requestMultiAd(boolean isRefresh, View mViewAd1, View mViewAd2, View  mViewAd3){
        if (this.initMultiRequest(mViewAd1, mViewAd2, mViewAd3)){
            int adChannel = getTheAdvertiseChannel();
            switch (adChannel) {
            case YOUDAO_CHANNEL:
                requestForYoudaoAdvertise(isRefresh);
                break;
            case LOVEANDPEACE_CHANNEL:
                requestForLoveAndPeaceAdvertise();
                break;
            }
        }
    }

    @SuppressLint("NewApi")
    private void loadUmengOnlineParams() {
        try {
            if (mContext != null){
                StatApi.updateOnlineConfig(mContext);
                mYdAdBkList = StatApi.getParam(mContext,StatApi.YOUDAD);
                mLaPAdBkList = StatApi.getParam(mContext,StatApi.LOVEANDPEACE);
                StatApi.setOnlineConfigureListener(new UmengOnlineConfigureListener() {
                    @Override
                    public void onDataReceived(JSONObject json) {
                        try {
                            if (mContext != null){
                                // If the received JSON lacks the second key, getString throws
                                // after the first list has already been updated, so only the first
                                // list changes.
                                mYdAdBkList = json.getString(StatApi.YOUDAD);
                                mLaPAdBkList = json.getString(StatApi.LOVEANDPEACE);
                            }
                        } catch (JSONException e) {
                            Log.d(TAG, "err @method loadUmengOnlineParams():JSONException");
                        }catch (Exception e){
                            Log.d(TAG, "err @method loadUmengOnlineParams():Exception");
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }
    
    private boolean initMultiRequest(final View mViewAd1, final View mViewAd2, final View mViewAd3){
        boolean booRet = false;
        // Recycling the manager and clearing the containers keeps results of an earlier request
        // from reaching the old views.
        if (mLoveAndPeaceManager != null)
            mLoveAndPeaceManager.recycle();
        if (mContainerViews != null) {
           mContainerViews.clear();
        }
        if (mRunnableRefresh != null && mHandler != null){
            mHandler.removeCallbacks(mRunnableRefresh);
        }
        if (mViewAd1 != null && !mContainerViews.contains(mViewAd1)) {
            mContainerViews.add(mViewAd1);
        }
        if (mViewAd2 != null && !mContainerViews.contains(mViewAd2)) {
            mContainerViews.add(mViewAd2);
        }
        if (mViewAd3 != null && !mContainerViews.contains(mViewAd3)) {
            mContainerViews.add(mViewAd3);
        }
        // Returns false, so no request is made, when CommentUtils.isChinese() is false, the
        // context has been cleared or no view was given.
        if (!CommentUtils.isChinese() || mContext == null) {
          return booRet;
        }else if (mContainerViews.size() == 0){
          return booRet;
        }
        mRunnableRefresh = new Runnable(){
            @Override
            public void run() {
                requestMultiAd(true, mViewAd1, mViewAd2, mViewAd3);
            }
        };
        
        booRet = true;
        return booRet;
    }
    
    //随机选择广告频道，若该频道已关闭则换另一个
    private int getTheAdvertiseChannel(){
        int retChannel;
        // Math.random() is below 0.5 about half the time, so each channel is the first pick about
        // equally often.
        if (Math.random() < YOUDAO_RANDOM_RATE) retChannel = YOUDAO_CHANNEL;
        else retChannel = LOVEANDPEACE_CHANNEL;
        
        if (isThisAdvertiseChannelClosed(retChannel)){
            // Swaps 1 and 2, which relies on the channel constants keeping those values. For
            // example, if channel 2 is picked but its list is "off", channel 1 is tried; if
            // channel 1's list is null too, the result is -1.
            retChannel = 3 - retChannel; //2变1，1变2
            if (isThisAdvertiseChannelClosed(retChannel)){
                retChannel = CLOSE_CHANNEL;
            }
        }
        return retChannel;
    }

    private boolean isThisAdvertiseChannelClosed(int channel){
        boolean booRet = false;
        switch(channel){
            case YOUDAO_CHANNEL:
                booRet = checkNotInBlackList(mYdAdBkList) ? false : true;
                break;
            case LOVEANDPEACE_CHANNEL:
            	// isTest forces channel 2 open whatever its list holds.
            	if (isTest)
            		booRet = false;
            	else
            		booRet = checkNotInBlackList(mLaPAdBkList) ? false : true;
                break;
            default :
                booRet = true;
        }
        return booRet;
    }

    private boolean checkNotInBlackList(String blackList){
        // A channel is open only when its list is non-null, not empty, not "off", and does not
        // contain this app's channel name as a substring. With channel "MI", the list "HUAWEI,MI"
        // closes it.
        return blackList != null && !blackList.contains(sChannel) && !blackList.equals("") && !blackList.equals("off");
    }

    private String mLaPAdBkList = null;

    public boolean isLoveAndPeaceNotInBlackList(){
        return mLaPAdBkList != null && !mLaPAdBkList.contains(sChannel) && !mLaPAdBkList.equals("") && !mLaPAdBkList.equals("off");
    }

    private void requestForYoudaoAdvertise(boolean isRefresh){
    }
    
    private void requestForLoveAndPeaceAdvertise(){
        for (View view:mContainerViews){
            // Each container's view id is passed along so the listener can match the answer to
            // that view.
            mLoveAndPeaceManager.getAdvertise(100025, view.getId(), listener);
        }
    }

     private Handler mHandler = new Handler();
     AdvertiseManager mLoveAndPeaceManager;
     AdvertiseManager.AdvertiseGetListener listener = new AdvertiseManager.AdvertiseGetListener() {
         
         @Override
         public void OnAdvertiseGet(Advertise advertise, int mid){
             MainPageItem mViewAd = null;
             // Takes the last container whose id equals mid and casts it to MainPageItem. An id
             // with no match is ignored.
             for (View viewAd : mContainerViews){
                 if (viewAd.getId() == mid)
                     mViewAd = (MainPageItem)viewAd;
             }
             
             if (mViewAd != null) mViewAd.setAdvertise(advertise);
         }
     };
    public void onDestroy(){
        if (mLoveAndPeaceManager != null) {
            mLoveAndPeaceManager.recycle();
            mLoveAndPeaceManager = null;
        }
        mContext = null;
        // Clearing the shared instance makes the next getInstance build a new one, which reads the
        // config again.
        mInstance = null;
    }

    /**
     * True when ID equals an entry of adIDs at any position other than index. For example, with
     * entries x and y, ID x and index 0 returns false because position 0 is skipped.
     */
    private boolean isExistInAdIDs(String ID, int index){
        boolean ret = false;
        for (int i = 0; i < adIDs.length; i++){
            //如果和现在的index不同则进去
            if (index != i){
                if (ID.equals(adIDs[i])){
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }
}
