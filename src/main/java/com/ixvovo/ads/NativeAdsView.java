/*
 * A custom RelativeLayout that inflates the native_ads layout into itself and hands its parts to
 * the code that fills in a native ad from the Facebook ads library. Image views are returned for
 * the caller to load. Text fields are set through setters, and setAdChoice places the AdChoices
 * view in its slot.
 */
package com.ixvovo.ads;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.hgwhu.hkem.R;
import com.thundersoft.selfportrait.util.DensityUtil;

public class NativeAdsView extends RelativeLayout {
    private Context mContext;
    private View mRootView;
    private ImageView mImage;
    private ImageView mIcon;
    private LinearLayout mAdChoice;
    private ImageView mAdIcon;
    private TextView mTitle;
    private TextView mDescription;
    private TextView mAction;
    public NativeAdsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only the application context is kept, and it is used for inflation and the dp
        // conversion.
        mContext = context.getApplicationContext();
        initView();
    }
    private void initView() {
        // Passing this as the root attaches the layout's children here, so the findViewById calls
        // below search them.
        mRootView = inflate(mContext, R.layout.native_ads, this);
        mImage = (ImageView) findViewById(R.id.image);
        mIcon = (ImageView) findViewById(R.id.icon);
        mAdChoice = (LinearLayout) findViewById(R.id.adchoice);
        mAdIcon = (ImageView) findViewById(R.id.adicon);
        mTitle = (TextView) findViewById(R.id.title);
        mDescription = (TextView) findViewById(R.id.description);
        mAction = (TextView) findViewById(R.id.action);
    }
    public ImageView getImage() {
        return mImage;
    }
    public ImageView getIcon() {
        return mIcon;
    }
    public void setAdChoice(AdChoicesView adChoicesView) {
        // Clearing first keeps only the latest AdChoices view when this is called more than once.
        mAdChoice.removeAllViews();
        // Fixes the height to 15 dp converted to pixels and leaves the width as it was set.
        adChoicesView.getLayoutParams().height = DensityUtil.dip2px(mContext,15);
        mAdChoice.addView(adChoicesView);
        findViewById(R.id.adchoice_bg).setVisibility(View.VISIBLE);
    }
    public ImageView getAdIcon() {
        return mAdIcon;
    }
    public void setTitle(String title) {
        // Concatenating with "" turns a null title into the text "null".
        mTitle.setText("" + title);
    }
    public void setDescription(String description) {
        mDescription.setText("" + description);
    }
    public void setAction(String action) {
        mAction.setText("" + action);
    }
}
