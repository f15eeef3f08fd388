/*
 * Builds and drives a checkable share button for one share target. The static factory inflates a
 * layout into the parent and fills the button from a ShareItem. It then either marks the button as
 * service-less or binds it to a ShareService from the provider and loads that service's saved
 * session. On click the button reports itself to the registered ItemClickEvent, and a
 * service-backed button that is not authorized starts a login. The button is its own
 * LoginListener, so a successful login saves the session and fires the same onListener callback
 * that an authorized or service-less click fires directly.
 */
package com.ixvovo.ucomm.sns;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.hgwhu.hkem.R;
import com.thundersoft.selfportrait.util.DensityUtil;
import com.ixvovo.ucomm.sns.services.LoginListener;
import com.ixvovo.ucomm.sns.services.ServiceProvider;
import com.ixvovo.ucomm.sns.services.ShareService;

import org.scribe.model.Token;

public class ShareItemView extends CompoundButton implements LoginListener,
    View.OnClickListener {

    /**
     * Null for service-less items or when the provider returns no service; it is assigned only in
     * setup.
     */
    private ShareService mShareService;
    /**
     * True for the share texts listed in create; such items never log in and go straight to
     * onListener on click.
     */
    private boolean mNOService = false;
    /**
     * Holds the share text resource id for service-less items and stays -1 for every other item.
     */
    private int mItemId = -1;
    private ItemClickEvent mItemClickEvent = null;
    /**
     * onShareClickListener fires on every click; onListener fires after a successful login, an
     * authorized click or any service-less click.
     */
    public interface ItemClickEvent{
        public void onListener(ShareItemView mItem);
        public void onShareClickListener(ShareItemView mItem);
    }

    public ShareItemView(Context context) {
        super(context);
    }

    public ShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getItemID() {
        return mItemId;
    }

    /**
     * isShareBar picks the layout and look: the bar uses the small text with a left icon, the
     * other branch uses the label with a top icon. A null item leaves the inflated button
     * unconfigured.
     */
    public static ShareItemView create(Context context, ShareItem item, ViewGroup parent, boolean isShareBar){
        LayoutInflater inflater = (LayoutInflater) context
               .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ShareItemView share;
        if(isShareBar){
            inflater.inflate(R.layout.gallery_share_item, parent);
            // inflate attaches the layout to parent, so the button is found inside parent by its
            // id.
            share = (ShareItemView) parent.findViewById(R.id.sns_item);
            if(item != null){
                share.setId(item.getId());
                share.setText(context.getResources().getString(item.getShareSmallTxt()));
                share.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(item.getShareSmallIcon()), null, null, null);
                share.setCompoundDrawablePadding(DensityUtil.dip2px(context, 11));
                // The button listens to its own clicks, so onClick receives this same instance.
                share.setOnClickListener(share);
                if(item.getSharetext() ==  R.string.sns_label_weixin || item.getSharetext() == R.string.sns_label_friends
                        || item.getSharetext() ==  R.string.sns_label_qqvatar || item.getSharetext() == R.string.sns_label_facebook_sharetext
                        || item.getSharetext() == R.string.sns_label_more_share || item.getSharetext() == R.string.sns_label_tumblr_sharetext
                        || item.getSharetext() == R.string.sns_label_flickr_sharetext || item.getSharetext() == R.string.sns_label_instagram_share
                        || item.getSharetext() == R.string.sns_label_pinterest_share){
                    share.mNOService = true;
                    share.mItemId = item.getSharetext();
                }
                if(!share.mNOService){
                    // setup loads any stored session before authorization is checked.
                    share.setup(ServiceProvider.getProvider().getService(item.getService()));
                    share.getShareService().isAuthorized();
                }
            }

        } else{
            inflater.inflate(R.layout.sns_share_item, parent);
            share = (ShareItemView) parent.findViewById(R.id.sns_item);
            if(item != null){
                share.setId(item.getId());
                share.setText(item.getLabel());
                share.setCompoundDrawablesWithIntrinsicBounds(0, item.getIcon(), 0, 0);
                share.setCompoundDrawablePadding(DensityUtil.dip2px(context, 11));
                share.setOnClickListener(share);
                if(item.getSharetext() ==  R.string.sns_label_weixin || item.getSharetext() == R.string.sns_label_friends
                        || item.getSharetext() ==  R.string.sns_label_qqvatar || item.getSharetext() == R.string.sns_label_facebook_sharetext
                        || item.getSharetext() == R.string.sns_label_more_share || item.getSharetext() == R.string.sns_label_tumblr_sharetext
                        || item.getSharetext() == R.string.sns_label_flickr_sharetext || item.getSharetext() == R.string.sns_label_instagram_share
                        || item.getSharetext() == R.string.sns_label_pinterest_share) {
                    share.mNOService = true;
                    share.mItemId = item.getSharetext();
                }
                if(!share.mNOService){
                    share.setup(ServiceProvider.getProvider().getService(item.getService()));
                    share.getShareService().isAuthorized();
                }
            }

        }

        return share;
    }

    public ShareService getShareService() {
        return mShareService;
    }

    /**
     * A null service is stored as is, and no session is loaded.
     */
    private void setup(ShareService shareService) {
        mShareService = shareService;
        if (shareService != null) {
            shareService.loadSession(getContext());
        }
    }

    @Override
    public void onFail(String str) {
        Util.showAlert(getContext(), getContext().getString(R.string.sns_title_login), getContext().getString(R.string.sns_msg_fail_login));
    }

    @Override
    public void onCancel() {

    }

    /**
     * Runs after a login started in onClick succeeds; it saves the new session, then reports the
     * item as ready.
     */
    @Override
    public void onSuccess(Token token) {
        if (mShareService != null) {
            mShareService.saveSession(getContext());
            if(mItemClickEvent != null){
                mItemClickEvent.onListener(this);
            }
        }

    }

    @Override
    public void onClick(View view) {
        if (view instanceof ShareItemView) {
            ShareItemView item = (ShareItemView) view;
            // Runs before any login or check.
            if(mItemClickEvent != null){
                mItemClickEvent.onShareClickListener(item);
            }
            // Without authorization, login starts with the item as listener and onListener waits
            // for onSuccess; with authorization, the item is checked and onListener fires now.
            if(!item.mNOService){
                if (!item.getShareService().isAuthorized()) {
                    item.getShareService().login(view.getContext(), item);
                } else{
                       item.setChecked(true);
                       if(mItemClickEvent != null){
                           mItemClickEvent.onListener(item);
                        }
               }
            } else{
                   if(mItemClickEvent != null){
                       mItemClickEvent.onListener(item);
                    }
            }
        }
    }

    public void setItemClickEvent(ItemClickEvent itemClickEvent){
        this.mItemClickEvent = itemClickEvent;
    }
}
