package com.ixvovo.ucam.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * One setting of a preferences XML: its key, title, entries (shown) and entry values (stored),
 * and its default value. The value lives in the shared preferences under the key.
 */
public class ListPreference {
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final SharedPreferences mPreferences;
    private final String mKey;
    private final int mTitleId;
    private final String mDefaultValue;
    private CharSequence[] mEntries;
    private CharSequence[] mEntryValues;

    public ListPreference(Context context, SharedPreferences preferences, AttributeSet attrs) {
        Resources res = context.getResources();
        mPreferences = preferences;
        mKey = attrs.getAttributeValue(ANDROID_NS, "key");
        mTitleId = attrs.getAttributeResourceValue(ANDROID_NS, "title", 0);
        int defaultId = attrs.getAttributeResourceValue(ANDROID_NS, "defaultValue", 0);
        mDefaultValue = defaultId != 0 ? res.getString(defaultId)
                : attrs.getAttributeValue(ANDROID_NS, "defaultValue");
        mEntries = res.getTextArray(attrs.getAttributeResourceValue(ANDROID_NS, "entries", 0));
        mEntryValues = res.getTextArray(
                attrs.getAttributeResourceValue(ANDROID_NS, "entryValues", 0));
    }

    public String getKey() {
        return mKey;
    }

    public int getTitleId() {
        return mTitleId;
    }

    public CharSequence[] getEntryValues() {
        return mEntryValues;
    }

    /** The stored value, else the default. */
    public String getValue() {
        return mPreferences.getString(mKey, mDefaultValue);
    }

    /** The value as the preferences hold it now. */
    public String getPersistValue() {
        return getValue();
    }

    public void setValue(String value) {
        mPreferences.edit().putString(mKey, value).apply();
    }

    public void setValueIndex(int index) {
        setValue(mEntryValues[index].toString());
    }

    /** -1 when value is none of the entry values. */
    public int findIndexOfValue(String value) {
        for (int i = 0; i < mEntryValues.length; i++) {
            if (mEntryValues[i].toString().equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /** The shown text of the current value; null when the value is not an entry. */
    public String getEntry() {
        int index = findIndexOfValue(getValue());
        return index < 0 ? null : mEntries[index].toString();
    }

    /** Keeps only the entries whose values are in supported. */
    public void filterUnsupported(List<String> supported) {
        List<CharSequence> entries = new ArrayList<CharSequence>();
        List<CharSequence> values = new ArrayList<CharSequence>();
        for (int i = 0; i < mEntryValues.length; i++) {
            if (supported.contains(mEntryValues[i].toString())) {
                entries.add(mEntries[i]);
                values.add(mEntryValues[i]);
            }
        }
        mEntries = entries.toArray(new CharSequence[entries.size()]);
        mEntryValues = values.toArray(new CharSequence[values.size()]);
    }
}
