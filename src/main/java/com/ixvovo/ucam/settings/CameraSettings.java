package com.ixvovo.ucam.settings;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Xml;

import com.ixvovo.ucam.CameraHolder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a preferences XML (PreferenceGroup of ListPreference and IconListPreference elements) and
 * keeps of each camera setting the values this camera supports.
 */
public class CameraSettings {
    /** Camera parameter of each setting; its supported values are in "NAME-values". */
    private static final Map<String, String> PARAMETERS = new HashMap<String, String>();
    static {
        PARAMETERS.put("pref_camera_video_flashmode_key", "flash-mode");
        PARAMETERS.put("pref_camera_whitebalance_key", "whitebalance");
        PARAMETERS.put("pref_camera_coloreffect_key", "effect");
        PARAMETERS.put("pref_camera_scenemode_key", "scene-mode");
        PARAMETERS.put("pref_camera_antibanding_key", "antibanding");
        PARAMETERS.put("pref_camera_iso_key", "iso");
        PARAMETERS.put("pref_camera_contrast_key", "contrast");
        PARAMETERS.put("pref_camera_sharpness_key", "sharpness");
        PARAMETERS.put("pref_camera_saturation_key", "saturation");
    }

    private final Activity mContext;
    private final Camera.Parameters mParameters;
    private final int mCameraId;

    /** infos describes the device's cameras; the settings here follow the parameters alone. */
    public CameraSettings(Activity activity, Camera.Parameters parameters, int cameraId,
            CameraHolder.CameraInfo[] infos) {
        mContext = activity;
        mParameters = parameters;
        mCameraId = cameraId;
    }

    /** The camera parameter that the setting key stands for; null for other keys. */
    public static String getParameterName(String key) {
        return PARAMETERS.get(key);
    }

    /** The values of parameter name that the camera lists; empty when it lists none. */
    public static List<String> getSupportedValues(Camera.Parameters parameters, String name) {
        String values = parameters.get(name + "-values");
        return values == null ? new ArrayList<String>() : Arrays.asList(values.split(","));
    }

    public PreferenceGroup getPreferenceGroup(int preferenceRes) {
        ComboPreferences preferences = ComboPreferences.get(mContext);
        preferences.setLocalId(mContext, mCameraId);
        PreferenceGroup group = new PreferenceGroup();
        XmlResourceParser parser = mContext.getResources().getXml(preferenceRes);
        try {
            AttributeSet attrs = Xml.asAttributeSet(parser);
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("ListPreference".equals(parser.getName())) {
                    group.addChild(new ListPreference(mContext, preferences, attrs));
                } else if ("IconListPreference".equals(parser.getName())) {
                    group.addChild(new IconListPreference(mContext, preferences, attrs));
                }
            }
        } catch (XmlPullParserException e) {
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            parser.close();
        }
        initPreference(group);
        return group;
    }

    /** Drops the values the camera lacks, and a setting left with one value or none. */
    private void initPreference(PreferenceGroup group) {
        for (int i = group.size() - 1; i >= 0; i--) {
            ListPreference preference = group.get(i);
            List<String> supported = getSupported(preference.getKey());
            if (supported == null) {
                continue;
            }
            preference.filterUnsupported(supported);
            if (preference.getEntryValues().length <= 1) {
                group.removeChild(i);
            }
        }
    }

    /** null for a setting that is no camera parameter. */
    private List<String> getSupported(String key) {
        List<String> supported = new ArrayList<String>();
        if (key.equals("pref_video_framesize_key")) {
            List<Camera.Size> sizes = mParameters.getSupportedVideoSizes();
            for (Camera.Size size : sizes != null ? sizes : mParameters.getSupportedPreviewSizes()) {
                supported.add(size.width + "x" + size.height);
            }
        } else if (key.equals("pref_camera_exposure_key")) {
            for (int i = mParameters.getMinExposureCompensation();
                    i <= mParameters.getMaxExposureCompensation(); i++) {
                supported.add(String.valueOf(i));
            }
        } else {
            String name = getParameterName(key);
            return name == null ? null : getSupportedValues(mParameters, name);
        }
        return supported;
    }

    /** Returns whether the group held the key. */
    public static boolean removePreference(PreferenceGroup group, String key) {
        for (int i = 0; i < group.size(); i++) {
            if (group.get(i).getKey().equals(key)) {
                group.removeChild(i);
                return true;
            }
        }
        return false;
    }
}
