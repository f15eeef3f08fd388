/*
 * Shows the camera settings list: one row per preference key, plus a final row that shows only an
 * image. Rows for three on/off keys show a checkbox, which is checked unless the preference value
 * is exactly "off". Every other key row shows the readable entry of its current value. Labels come
 * from the textinfos array by position, so it needs at least keys.length + 1 entries. Views are
 * recycled through a ViewHolder kept in each row's tag.
 */
package com.ixvovo;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.hgwhu.hkem.R;
import com.ixvovo.ucam.settings.PreferenceGroup;

public class CameraSettingItemAdapter extends BaseAdapter {

    private int[] mTxtInfo = null;
    private String[] mKeys = null;
    private Handler mHandler = null;

    private LayoutInflater inflater;
    private PreferenceGroup mPreferenceGroup;

    public CameraSettingItemAdapter(Context context, PreferenceGroup prefence, String[] keys, int[] textinfos, Handler handler) {
        inflater = LayoutInflater.from(context);
        mPreferenceGroup = prefence;
        mKeys = keys;
        mHandler = handler;
        mTxtInfo = textinfos;
    }

    public int getCount() {
        // The extra row sits after the keys: with 4 keys there are 5 rows, and position 4 is the
        // image row.
        return mKeys.length + 1;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A fresh row finds its child views once and caches them in the tag. Reused rows read them
        // back instead of searching again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.popup_setting_item, null);

            holder.mTextView = (TextView) convertView.findViewById(R.id.setting_txt);
            holder.imageview = (ImageView) convertView.findViewById(R.id.setting_image);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.setting_checkbox);
            holder.mTextParams = (TextView) convertView.findViewById(R.id.setting_params);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mTextView.setText(mTxtInfo[pos]);

        // The last position has no key, so it hides the checkbox and params text and shows only
        // the image.
        if (pos == mKeys.length) {
            holder.checkBox.setVisibility(View.GONE);
            holder.mTextParams.setVisibility(View.GONE);
            holder.imageview.setVisibility(View.VISIBLE);
        } else {
            // Keys are matched case-insensitively, and only these three are shown as checkboxes.
            if (mKeys != null
                    && (mKeys[pos].equalsIgnoreCase("sf_pref_camera_touch_takingpicture_key")
                    || mKeys[pos].equalsIgnoreCase("sf_pref_camera_shuttersoundmute_key")
                    || mKeys[pos].equalsIgnoreCase("pref_video_mute_key"))) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.mTextParams.setVisibility(View.GONE);
                holder.imageview.setVisibility(View.GONE);

                // Defaults to off, so the box is unchecked when the group or the preference is
                // missing.
                String valval = "off";
                if (mKeys != null && mKeys[pos].equalsIgnoreCase("sf_pref_camera_touch_takingpicture_key")) {
                    if (mPreferenceGroup != null && mPreferenceGroup.findPreference("sf_pref_camera_touch_takingpicture_key") != null) {
                        valval = mPreferenceGroup.findPreference("sf_pref_camera_touch_takingpicture_key").getValue();
                    }
                }
                if(mKeys != null && mKeys[pos].equalsIgnoreCase("sf_pref_camera_shuttersoundmute_key")) {
                    if (mPreferenceGroup != null && mPreferenceGroup.findPreference("sf_pref_camera_shuttersoundmute_key") != null) {
                        valval = mPreferenceGroup.findPreference("sf_pref_camera_shuttersoundmute_key").getValue();
                    }
                }

                if (mKeys != null && mKeys[pos].equalsIgnoreCase("pref_video_mute_key")) {
                    if (mPreferenceGroup != null && mPreferenceGroup.findPreference("pref_video_mute_key") != null) {
                        valval = mPreferenceGroup.findPreference("pref_video_mute_key").getValue();
                    }
                }

                // Only the exact lower-case "off" unchecks the box; any other value, such as "on",
                // checks it.
                if (valval.equals("off")) {
                    holder.checkBox.setChecked(false);
                } else {
                    holder.checkBox.setChecked(true);
                }
            } else {
                holder.checkBox.setVisibility(View.GONE);
                holder.imageview.setVisibility(View.GONE);
                holder.mTextParams.setVisibility(View.VISIBLE);

                // When the key has no preference in the group, the params text is left unchanged.
                if (mPreferenceGroup != null && mKeys[pos] != null && mPreferenceGroup.findPreference(mKeys[pos]) != null) {
                    String value = mPreferenceGroup.findPreference(mKeys[pos]).getEntry();
                    holder.mTextParams.setText(value);
                }
            }
        }
        return convertView;
    }

    /**
     * Holds a row's child views, so getView can skip findViewById on recycled rows.
     */
    public final class ViewHolder {
        public ImageView imageview;
        public TextView mTextView;
        public CheckBox checkBox;
        public TextView mTextParams;
    }
}
