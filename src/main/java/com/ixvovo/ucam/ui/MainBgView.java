/*
 * Draws a full-view background bitmap by cropping a window half as wide as the image at a
 * horizontal offset, so the backdrop pans as a scroll position changes. When built from XML
 * attributes it creates an ImageLoader, reads an online config switch, and, if the switch is "on",
 * fetches a JSON list of image URLs on a worker thread and passes each to the loader. onResume
 * picks a random file from the loader, accepts it only if its length matches the size AppConfig
 * holds under its path, and otherwise falls back to a bundled drawable. onPause and onDestory
 * recycle the bitmap, so onResume must run again before anything is drawn; setoffsetX maps a
 * scroll position into the crop.
 */
package com.ixvovo.ucam.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.thundersoft.selfportrait.util.Util;
import com.ixvovo.ucam.AppConfig;
import com.ixvovo.ucam.R;
import com.ixvovo.ucam.modules.menu.ImageLoader;
import com.ixvovo.ucam.utils.LogUtils;
import com.ixvovo.ucam.utils.UiUtils;
import com.ixvovo.ucomm.stat.StatApi;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainBgView extends View {
    private static final String TAG = "MainBgView";
    private final String MD_BG_URI = "http://resource.example:9978/resource/api/online-mpbg-resource/get_resources.json";
    /**
     * The bitmap being drawn; bmpW and bmpH keep its size so onDraw and setoffsetX do not query it
     * each time.
     */
    private Bitmap bmp = null;
    private int bmpW;
    private int bmpH;
    /**
     * Starts as the screen size and is replaced by the view size in onSizeChanged; this is the
     * destination rectangle for every draw.
     */
    private int screenW;
    private int screenH;
    private ImageLoader mImageLoader=null;
    /**
     * The cached file chosen on the first onResume, kept across pauses so the same background
     * comes back; it is cleared when its size check fails or in onDestory.
     */
    private File file=null;
    private String mCanLoadBgRes=null;
    AppConfig mAppConfig = AppConfig.getInstance();

    public MainBgView(Context context) {
        super(context);
    }

    public MainBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor runs init, so the loader, the remote fetch and the screen size are
        // set up only when the view is inflated from a layout.
        init();
    }

    public MainBgView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    private void init() {
        mImageLoader = new ImageLoader(getContext(),-1);
        loadThunderResourceMainBgs();
        screenW = UiUtils.screenWidth();
        screenH = UiUtils.screenHeight();
    }

    public void onResume(){
        if(file != null){
            bmp = mImageLoader.decodeFile(file);
            if (bmp == null || bmp.isRecycled()) {
                initDefaultBmp();
            } else {
                bmpW = bmp.getWidth();
                bmpH = bmp.getHeight();
            }
        }else{
            // Pick a random cached background; files whose size doesn't match the recorded one are dropped
            if(mImageLoader == null){
                mImageLoader = new ImageLoader(getContext(),-1);
            }
            File[] allfiles = mImageLoader.listFiles();
            if(allfiles != null){
                int length = allfiles.length;
                if(length != 0){
                    // Math.random() is in [0,1), so the index is always in range: with 5 files
                    // target is 0 to 4.
                    int target = (int)(Math.random()*length);
                    file = allfiles[target];
                    try {
                        // The stored size acts as a completeness check: a file whose length
                        // differs is deleted and file is reset, so the next onResume draws again
                        // from the remaining files.
                        if(mAppConfig.getPreferencesKey(file.getPath()) == file.length()){
                            bmp = mImageLoader.decodeFile(file);
                        }else{
                            file.delete();
                            file = null;
                        }
                    } catch (Exception e) {
                    }
                    // Any failure above, including an exception from the lookup, leaves bmp null
                    // after onPause, so the bundled default is used.
                    if (bmp == null || bmp.isRecycled()) {
                        initDefaultBmp();
                    } else {
                        bmpW = bmp.getWidth();
                        bmpH = bmp.getHeight();
                    }
                }else{
                    initDefaultBmp();
                }
            }else{
                initDefaultBmp();
            }
        }
        invalidate();
    }

    public void onPause(){
        if(bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
            bmp=null;
        }
    }
    private void loadUmengOnlineParams(){
        try {
            Context mContext = getContext();
            if (mContext != null){
                StatApi.updateOnlineConfig(mContext);
                // Takes the value already held locally; the listener below only updates the field
                // when fresh data arrives later.
                if(( mCanLoadBgRes = StatApi.getParam(mContext, StatApi.LOADBGRES))!=null ){
                    Log.d(TAG,"loadUmengOnlineParams mCanLoadBgRes="+mCanLoadBgRes);
                }
                StatApi.setOnlineConfigureListener(new UmengOnlineConfigureListener() {

                    @Override
                    public void onDataReceived(JSONObject data) {
                        try {
                            if (mContext !=null){
                                mCanLoadBgRes = data.getString(StatApi.LOADBGRES);
                            }
                        }catch (JSONException e1) {
                            Log.d(TAG, "err @method loadUmengOnlineParams():JSONException");
                        }catch(Exception e1){
                            Log.d(TAG, "err @method loadUmengOnlineParams():Exception");
                        }
                    }
                });
            }
        }catch (Exception e) {
        }
    }
    private void loadThunderResourceMainBgs(){
        try {
            loadUmengOnlineParams();
            // A context that is not an Activity throws ClassCastException here, which the outer
            // catch swallows, so no download starts.
            Activity activity = (Activity) getContext();
            if(activity != null){
                if(!activity.isFinishing() ){
                    Context mContext = getContext();
                    // Checked once, right after loadUmengOnlineParams, so a value delivered later
                    // through the listener does not start a download until init runs again.
                    if(mCanLoadBgRes != null && mCanLoadBgRes.equals("on")){
                        new Thread( new Runnable(){
                            @Override
                            public void run() {
                                JSONArray data = load(MD_BG_URI);
                                if (data != null) {
                                    int total = data.length();
                                    ArrayList<String> listUri = new ArrayList<String>();
                                    String name = null;
                                    for(int i=0; i<total; i++){
                                        try {
                                            JSONObject item = data.getJSONObject(i);
                                            // An item missing "fields", "extras" or the URL key
                                            // throws and is skipped, so the others are still
                                            // loaded.
                                            JSONObject fields = item.getJSONObject("fields");
                                            JSONObject extras = item.getJSONObject("extras");
                                            name = fields.getString("name");
                                            String imageuri = extras.getString("get_download_url");
                                            listUri.add(imageuri);
                                        } catch (JSONException e) {
                                        }
                                    }
                                    for(int i=0;i<listUri.size();i++){
                                        String uri = listUri.get(i);
                                        if(uri != null){
                                            if(mImageLoader ==null){
                                                Log.d("xuan", "mImageLoader==null" );
                                                mImageLoader = new ImageLoader(getContext(),-1);
                                            }
                                            if(mImageLoader != null){
                                                mImageLoader.DisplayImage(uri, null);
                                           }
                                        }
                                    }
                                }
                            }
                        }).start();
                    }
                }
            }
        } catch (Exception e) {
        }
    }
   
    private void initDefaultBmp(){
        // Does nothing when a usable bitmap is already present, so callers may invoke it
        // unconditionally.
        if (bmp == null || bmp.isRecycled()) {
            try {
                bmp = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_mainpage_bg08);
            } catch (OutOfMemoryError e) {
                try {
                    Options opt = new Options();
                    // Each retry trades quality for memory: a sample size of 2 keeps a quarter of
                    // the pixels and RGB_565 uses two bytes per pixel instead of four, about one
                    // eighth of a full ARGB_8888 decode.
                    opt.inSampleSize = 2;
                    opt.inPreferredConfig = Bitmap.Config.RGB_565;
                    bmp = BitmapFactory.decodeResource(getResources(),
                            R.drawable.ic_mainpage_bg08, opt);
                } catch (OutOfMemoryError err) {
                    Options opt = new Options();
                    opt.inSampleSize = 4;
                    opt.inPreferredConfig = Bitmap.Config.RGB_565;
                    try {
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.drawable.ic_mainpage_bg08, opt);
                    } catch (OutOfMemoryError error) {
                        // Last resort so onDraw still has a bitmap to draw when even the
                        // quarter-scale decode runs out of memory.
                        bmp = Bitmap.createBitmap(30, 30,Bitmap.Config.RGB_565);
                    }
                }
            }
        }
        if (bmp != null && !bmp.isRecycled()) {
            bmpW = bmp.getWidth();
            bmpH = bmp.getHeight();
        }
    }

    public void onDestory() {
        if (mImageLoader != null) {
            mImageLoader.onDestroy();
        }
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
            bmp = null;
        }
        if(file != null){
            file = null;
        }
    }

    /**
     * Neither setter calls invalidate, so the new image appears on the next redraw; a null result
     * keeps the previous bmpW and bmpH.
     */
    public void setBackgroundRes(int id){
        bmp = BitmapFactory.decodeResource(getResources(), id);
        if (bmp != null && !bmp.isRecycled()) {
            bmpW = bmp.getWidth();
            bmpH = bmp.getHeight();
        }
    }

    public void setBackroundBitmap(Bitmap tBmp){
        bmp = tBmp;
        if (bmp != null && !bmp.isRecycled()) {
            bmpW = bmp.getWidth();
            bmpH = bmp.getHeight();
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(bmp != null && !bmp.isRecycled()){
            // The source window is half the bitmap wide and full height, stretched to the whole
            // view without keeping the aspect ratio.
            canvas.drawBitmap(bmp, new Rect((int) offsetX, 0,(int)(offsetX + bmpW / 2), bmpH),new Rect(0, 0, screenW, screenH), null);
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        screenW = w;
        screenH = h;
    }

    private float startX = 0;
    private float offsetX = 0;

    public void setoffsetX(float offsetx) {
        // A scroll of three view widths moves the window by half the bitmap, its full travel: with
        // bmpW 1440, screenW 720 and offsetx 2160, offsetX is 1440*2160/4320 = 720, showing the
        // right half.
        offsetX = bmpW * offsetx / (screenW * 2 * 3);
        invalidate();
    }
    /**
     * Returns the parsed array, or null on a non-2xx response, a bad URL, an I/O error or invalid
     * JSON.
     */
    private JSONArray load(String url) {
        LogUtils.debug(TAG, "Load url = %s", url);
        HttpURLConnection conn = null;
        InputStream is = null;
        InputStreamReader reader = null;
        JSONArray data = null;
        try {
            URL target = new URL(url);
            conn = (HttpURLConnection) target.openConnection();
            conn.setInstanceFollowRedirects(true);
            conn.setConnectTimeout(15000);
            conn.connect();
            int response = conn.getResponseCode();
            LogUtils.debug(TAG, "ResponseCode = %d", response);
            // Integer division groups status codes by class: 200 and 204 pass, while 304 gives 3
            // and returns null.
            if (response / 100 != 2) {
                return null;
            }
            is = conn.getInputStream();
            reader = new InputStreamReader(is);
            char[] buf = new char[512];
            StringBuilder builder = new StringBuilder();
            int count = 0;
            // read returns -1 at end of stream, so the loop stops there and appends only the count
            // actually read.
            while ((count = reader.read(buf)) > 0) {
                builder.append(buf, 0, count);
            }
            data = new JSONArray(builder.toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early null return, so the reader, the stream and
            // the connection are always released.
            Util.closeSilently(reader);
            Util.closeSilently(is);
            if (conn != null) conn.disconnect();
        }
        return data;
    }
}
