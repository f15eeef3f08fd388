// Stand-in for Mobvista's app-wall handler (the ad service is not rebuilt). load() puts the
// app's own entry layout into the container, as the wall's entry point; with no ad server the
// wall behind it has no offers, so the entry opens nothing.
package com.mobvista.msdk.out;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class MvWallHandler {
    private final ViewGroup mContainer;
    private View mEntry;

    public MvWallHandler(Map<String, Object> properties, Context context, ViewGroup container) {
        mContainer = container;
    }

    public static Map<String, Object> getWallProperties(String unitId) {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("unit_id", unitId);
        return properties;
    }

    public void setHandlerCustomerLayout(View entry) {
        mEntry = entry;
    }

    public void load() {
        mContainer.addView(mEntry);
    }
}
