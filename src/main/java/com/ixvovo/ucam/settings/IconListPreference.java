package com.ixvovo.ucam.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import java.util.Arrays;
import java.util.List;

/** A ListPreference with an icon per entry, from the array that android:icon names. */
public class IconListPreference extends ListPreference {
    private int[] mIconIds;

    public IconListPreference(Context context, SharedPreferences preferences, AttributeSet attrs) {
        super(context, preferences, attrs);
        TypedArray icons = context.getResources().obtainTypedArray(
                attrs.getAttributeResourceValue(ANDROID_NS, "icon", 0));
        mIconIds = new int[icons.length()];
        for (int i = 0; i < mIconIds.length; i++) {
            mIconIds[i] = icons.getResourceId(i, 0);
        }
        icons.recycle();
    }

    public int[] getIconIds() {
        return mIconIds;
    }

    /** The icon of the current value, -1 when the value is not an entry. */
    public int getIcon() {
        int index = findIndexOfValue(getValue());
        return index < 0 ? -1 : mIconIds[index];
    }

    @Override
    public void filterUnsupported(List<String> supported) {
        CharSequence[] values = getEntryValues();
        int[] icons = new int[values.length];
        int count = 0;
        for (int i = 0; i < values.length; i++) {
            if (supported.contains(values[i].toString())) {
                icons[count++] = mIconIds[i];
            }
        }
        mIconIds = Arrays.copyOf(icons, count);
        super.filterUnsupported(supported);
    }
}
