/*
 * Shows the current save folder and opens SettingFolderDialog when its row is tapped; the dialog
 * reports the chosen folder back through FolderDirListeren, which refreshes the shown path. The
 * label reads StorageUtils.getImageDirectory only once, at creation, so after that the callback is
 * what keeps it current.
 */
package com.ixvovo.ucam.settings.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvovo.ucam.ActivityBase;
import com.ixvovo.ucam.R;
import com.ixvovo.ucam.utils.StorageUtils;

/**
 * More settings, opened from MainSettingActivity: the save folder, picked in SettingFolderDialog.
 */
public class SettingOtherActivity extends ActivityBase {

    /** Told the folder that SettingFolderDialog stored. */
    public interface FolderDirListeren {
        void setDirPath(String path);
    }

    /**
     * Assigned in onCreate before the click listener is registered, so the callback can use it
     * without a null check.
     */
    private TextView mSavePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_other);
        setScreenBrightness();
        mSavePath = (TextView) findViewById(R.id.tv_save_path);
        mSavePath.setText(StorageUtils.getImageDirectory());
        findViewById(R.id.ll_save_path).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap; the anonymous callback reaches mSavePath
                // through the enclosing activity.
                new SettingFolderDialog(SettingOtherActivity.this, new FolderDirListeren() {
                    @Override
                    public void setDirPath(String path) {
                        mSavePath.setText(path);
                    }
                }).showDialog();
            }
        });
    }
}
