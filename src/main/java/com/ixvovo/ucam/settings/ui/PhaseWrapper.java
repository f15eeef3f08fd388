package com.ixvovo.ucam.settings.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.ixvovo.ucam.R;
import com.ixvovo.ucam.settings.ListPreference;

import java.util.HashMap;
import java.util.Map;

/**
 * One column ("arc") of the arc settings bar: a setting's values as icon cells, value 0 in the
 * bottom cell. The bar sets the column's rect; moveY lowers its top while it slides in or out.
 * Without a preference the column is a button of one cell, such as "camera_reset".
 */
public class PhaseWrapper {

    /** Told where the finger is held when it leaves the column above or below. */
    public interface PosYListener {
        void onChangedPosY(float y);
    }

    private final String mKey;
    private final ListPreference mPreference;
    private final int[] mIconIds;
    private int mCurrentPosition;
    private int mLeft, mTop, mRight, mBottom, mOffsetY;
    private Object mTag;
    private PosYListener mPosYListener;

    public PhaseWrapper(String key, ListPreference preference, int[] iconIds) {
        mKey = key;
        mPreference = preference;
        mIconIds = iconIds;
        if (preference != null) {
            mCurrentPosition = Math.max(0, preference.findIndexOfValue(preference.getValue()));
        }
    }

    public String getKey() {
        return mKey;
    }

    public int getLength() {
        return mIconIds.length;
    }

    public int getmCurrentPosition() {
        return mCurrentPosition;
    }

    /** Stores the value of that cell. */
    public void setValueIndex(int index) {
        if (mPreference != null) {
            mPreference.setValueIndex(index);
        }
    }

    /** The setting's key and value; empty for a column without a setting. */
    public Map<String, String> getSettingsValue() {
        Map<String, String> values = new HashMap<String, String>();
        if (mPreference != null) {
            values.put(mKey, mPreference.getValue());
        }
        return values;
    }

    public Bitmap getBitmap(Resources res, int index) {
        return ((BitmapDrawable) res.getDrawable(mIconIds[index])).getBitmap();
    }

    /** The image of the selected cell. */
    public Bitmap getThumbBitmap(Resources res) {
        return ((BitmapDrawable) res.getDrawable(R.drawable.ic_arc_thumb)).getBitmap();
    }

    public void setRect(int left, int top, int right, int bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    public void moveY(int offset) {
        mOffsetY = offset;
    }

    public int getLeft() {
        return mLeft;
    }

    public int getTop() {
        return mTop + mOffsetY;
    }

    public int getRight() {
        return mRight;
    }

    public int getoBottom() {
        return mBottom;
    }

    /** The full height of the column, however far it has slid. */
    public int height() {
        return mBottom - mTop;
    }

    public boolean isInRectArea(float x, float y) {
        return mLeft <= x && x <= mRight && getTop() <= y && y <= mBottom;
    }

    /**
     * Selects the cell at y and returns its value index. Above or below the column the finger is
     * pinned half a cell inside the nearer end and -1 is returned.
     */
    public int judgeItemIndex(float x, float y) {
        int cell = height() / getLength();
        if (y < getTop()) {
            mPosYListener.onChangedPosY(getTop() + cell / 2);
        } else if (y > mBottom) {
            mPosYListener.onChangedPosY(mBottom - cell / 2);
        } else {
            mCurrentPosition = Math.min(getLength() - 1, (int) (mBottom - y) / cell);
            return mCurrentPosition;
        }
        return -1;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public void setOnPosYListener(PosYListener listener) {
        mPosYListener = listener;
    }
}
