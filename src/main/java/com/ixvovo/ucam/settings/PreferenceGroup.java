package com.ixvovo.ucam.settings;

import java.util.ArrayList;

/** The settings read from one preferences XML, in the XML's order. */
public class PreferenceGroup {
    private final ArrayList<ListPreference> mPreferences = new ArrayList<ListPreference>();

    public void addChild(ListPreference preference) {
        mPreferences.add(preference);
    }

    public void removeChild(int index) {
        mPreferences.remove(index);
    }

    public int size() {
        return mPreferences.size();
    }

    public ListPreference get(int index) {
        return mPreferences.get(index);
    }

    /** null when the group has no setting of that key. */
    public ListPreference findPreference(String key) {
        for (ListPreference preference : mPreferences) {
            if (preference.getKey().equals(key)) {
                return preference;
            }
        }
        return null;
    }
}
