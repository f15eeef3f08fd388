/*
 * An immutable description of one share target, built once in ShareActivity.ITEMS. The small-text
 * and share-text getters return the label and the small-icon getter returns the icon, so callers
 * asking for either size get the same resource.
 */
package com.ixvovo.ucomm.sns;

/**
 * One share target: its view id, label and icon (the share bar shows them small too; the label's
 * id also names the target), and the name of its ShareService, null when it needs none.
 */
public class ShareItem {
    private final int mId;
    private final int mLabel;
    private final int mIcon;
    private final String mService;

    public ShareItem(int id, int label, int icon, String service) {
        mId = id;
        mLabel = label;
        mIcon = icon;
        mService = service;
    }

    public int getId() {
        return mId;
    }

    public int getLabel() {
        return mLabel;
    }

    public int getIcon() {
        return mIcon;
    }

    public int getShareSmallTxt() {
        return mLabel;
    }

    public int getShareSmallIcon() {
        return mIcon;
    }

    public int getSharetext() {
        return mLabel;
    }

    public String getService() {
        return mService;
    }
}
