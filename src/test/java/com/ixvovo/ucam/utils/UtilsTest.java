/*
 * Tests two static helpers against Robolectric's application context: CommentUtils' launch
 * counting and once-a-day flag, kept in a private SharedPreferences file, and StorageUtils'
 * default image directory and bucket id, read from the default preferences. Both tests read and
 * write the preference keys directly, so the key names here must match the ones the helpers use.
 */
package com.ixvovo.ucam.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void ratingPromptCountsLaunchesForSevenDaysAndShowsOnceADay() {
        // The same preferences file CommentUtils writes; each initPraiseVariable call adds one to
        // launchCountIn7days.
        SharedPreferences sp = mContext.getSharedPreferences("likeapp20151104", Context.MODE_PRIVATE);
        CommentUtils.initPraiseVariable(mContext);
        assertEquals(1, sp.getInt("launchCountIn7days", 0));
        CommentUtils.initPraiseVariable(mContext);
        assertEquals(2, sp.getInt("launchCountIn7days", 0));

        // Moving firstLaunchTimeIn7days eight days back puts the window past seven days, so the
        // next call restarts the count at 1 instead of reaching 3.
        long eightDaysAgo = System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000;
        sp.edit().putLong("firstLaunchTimeIn7days", eightDaysAgo).commit();
        CommentUtils.initPraiseVariable(mContext);
        assertEquals(1, sp.getInt("launchCountIn7days", 0));

        // The day flag starts unset, setTodayJumpStateTrue sets it, and another day string in
        // jumpDialogDay clears it, so the flag holds only for the day it was set.
        assertFalse(CommentUtils.isTodayJumpDialog(sp));
        CommentUtils.setTodayJumpStateTrue(sp);
        assertTrue(CommentUtils.isTodayJumpDialog(sp));
        sp.edit().putString("jumpDialogDay", "20151104").commit();
        assertFalse(CommentUtils.isTodayJumpDialog(sp));
    }

    @Test
    public void savesInDcimCameraUnderTheMediaStoresBucketId() {
        File camera = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "Camera");
        // With no saved path the image directory falls back to DCIM/Camera in public external
        // storage, and the call creates that folder.
        assertEquals(camera.getPath(), StorageUtils.getImageDirectory());
        assertTrue(camera.isDirectory());

        // the media store's well-known bucket id of the device's camera folder
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putString("sf_pref_ucam_select_path_key", "/storage/emulated/0/DCIM/Camera").commit();
        // The bucket id comes back as a decimal string, sign included.
        assertEquals("-1739773001", StorageUtils.getImageBucketId());
    }
}
