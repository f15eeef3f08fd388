/*
 * Builds the rows of a flash-mode picker from a ListPreference's entry values, giving each row an
 * icon, a pressed icon and a label, with the persisted value moved to the top. setFlashPreference
 * fills the parallel resource arrays that getView reads by position, so it has to run before rows
 * are drawn. getView records each row's RotateImageView so that setRotate can turn every built
 * icon, and rows built later pick up the last stored rotation.
 */
package com.ixvovo;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hgwhu.hkem.R;
import com.ixvovo.ucam.settings.ListPreference;
import com.ixvovo.ucam.ui.RotateImageView;

public class CameraFlashItemAdapter extends BaseAdapter {
    private RotateImageView[] mRotateImageViews = null;
    private int[] mIconRes = null;
    private int[] mIconPressRes = null;
    private int mCurrentRotation = 0;
    /**
     * Default labels, used until setFlashPreference replaces this array with one sized to the
     * preference's entries.
     */
    private int[] mTxtRes = new int[]{
    	R.string.ic_flash_auto,
    	R.string.ic_flash_open,
    	R.string.ic_flash_cloase
    };
    private LayoutInflater inflater = null;
    CharSequence[] entryValues;
    private ListPreference mFlashPreference;
    public CameraFlashItemAdapter(Context context){
    	inflater = LayoutInflater.from(context);
    }
    
    public void setFlashPreference(ListPreference preference){
    	if (preference != null) {
    		mFlashPreference = preference;
    		entryValues = mFlashPreference.getEntryValues();
    		int len = entryValues.length;
    		
    		mIconRes = new int[len];
    		mIconPressRes = new int[len];
    		mTxtRes = new int[len];
    		mRotateImageViews = new RotateImageView[len];
    		String persistValue = preference.getPersistValue();
    		int defIndex = 0;
    		// the persisted value goes first, the others follow in order
    		int dlist = 1;
    		for (int i = 0; i < len; i++) {
				if (persistValue.equals(entryValues[i])) {
					defIndex= 0;
				}else{
					defIndex= i+dlist;
				}

				if (entryValues[i].equals("auto") ){
    				mIconRes[defIndex] = R.drawable.ic_top_flash_auto_select;
    				mIconPressRes[defIndex] = R.drawable.ic_top_flash_auto_pressed;
    				mTxtRes[defIndex] = R.string.ic_flash_auto;
				}else if (entryValues[i].equals("on")) {
    				mIconRes[defIndex] = R.drawable.ic_top_flash_open_select;
    				mIconPressRes[defIndex] = R.drawable.ic_top_flash_open_pressed;
    				mTxtRes[defIndex] = R.string.ic_flash_open;
				}else if (entryValues[i].equals("off")) {
    				mIconRes[defIndex] = R.drawable.ic_top_flash_close_select;
    				mIconPressRes[defIndex] = R.drawable.ic_top_flash_close_pressed;
    				mTxtRes[defIndex] = R.string.ic_flash_cloase;
				}else {
					mIconRes[defIndex] = R.drawable.ic_top_flash_keep_select;
					mIconPressRes[defIndex] = R.drawable.ic_top_flash_keep_pressed;
					mTxtRes[defIndex] = R.string.ic_flash_keep;
				}
				// Once the persisted entry has taken slot 0, later entries keep their own index.
				dlist = defIndex == 0?0:dlist;
			}
    		
    		notifyDataSetChanged();
    	}	
    }

    public int getCount() {
    	// Row count follows the preference's entries, and is 0 before any preference is set.
    	return mFlashPreference != null ? mFlashPreference.getEntryValues().length : 0 ;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int pos, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.flash_item, null);
        
        RotateImageView rotateImageView = (RotateImageView) view.findViewById(R.id.flash_icon);
        rotateImageView.setImageResource(mIconRes[pos]);
        mRotateImageViews[pos] = rotateImageView;
        
        TextView txtView = (TextView) view.findViewById(R.id.flash_txt);
        txtView.setText(mTxtRes[pos]);
        
        if (mRotateImageViews[pos] != null) {
            // Applies the stored rotation without animation, so a new row matches the icons
            // already on screen.
            mRotateImageViews[pos].setOrientation(mCurrentRotation, false);
            Log.d("updateRotation", "Flash List Item" + pos + " setRotate(" + mCurrentRotation + ",false)");
        }
        return view;
    }
    
    public void setRotate(int rotation, boolean AniEnable) {
        // Stored so that rows created after this call start at the same rotation.
        mCurrentRotation = rotation;
        Log.d("updateRotation", "FlashList Pre setRotate(" + rotation + "," + AniEnable + ")");
        for (int j = 0; j < mRotateImageViews.length; j++) {
            if (mRotateImageViews[j] != null) {
                mRotateImageViews[j].setOrientation(rotation, AniEnable);
                Log.d("updateRotation", "Flash List Item" + " setRotate(" + rotation + "," + AniEnable + ")");
            }
        }
    }
}
