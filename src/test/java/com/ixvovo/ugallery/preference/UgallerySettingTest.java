/*
 * Drives the settings screen under Robolectric by tapping its rows and checking what each tap
 * leaves behind. The password row opens a dialog, and entering a password there switches
 * protection on or off. Each switch is checked in four places that must agree: the password file,
 * a stored preference, the row's text and the row's icon. The other rows are checked separately:
 * one finishes the screen, one reacts to whether a network is up, and one starts the about box,
 * which is then built and closed.
 */
package com.ixvovo.ugallery.preference;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hgwhu.hkem.R;
import com.ixvovo.ugallery.MyFullDialogActivity;
import com.ixvovo.ugallery.gallery.privateimage.util.PasswordUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UgallerySettingTest {
    /**
     * Replaced by a fresh setupActivity mid-test to act as reopening the screen, so only state
     * kept in storage carries over.
     */
    private UgallerySettingActivity mActivity;

    @Before
    public void setUp() {
        // setupActivity runs create, start and resume, so the rows are laid out and can be found
        // by id.
        mActivity = Robolectric.setupActivity(UgallerySettingActivity.class);
    }

    /**
     * Sends a down and then an up touch at (0,0), not performClick, so the row's touch handling
     * runs as it would on a real tap. An id that is not on the screen gives a NullPointerException
     * here.
     */
    private void tap(int id) {
        View row = mActivity.findViewById(id);
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /**
     * Opens the password dialog, types the password and presses OK. It returns the dialog so the
     * caller can check whether the dialog stayed open. The cast assumes the latest dialog is the
     * one the row opened.
     */
    private MyAlertDialog enterPassword(String password) {
        tap(R.id.password_tab);
        MyAlertDialog dialog = (MyAlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getContentView().findViewById(R.id.alert_password)).setText(password);
        dialog.getContentView().findViewById(R.id.alert_ok).performClick();
        return dialog;
    }

    /**
     * Asserts that the password file, the preference, the row's text and the row's icon all show
     * the same state.
     */
    private void assertPassword(boolean on) {
        UgallerySettingItemView row = (UgallerySettingItemView) mActivity.findViewById(R.id.password_tab);
        assertEquals(on, PasswordUtils.isPasswordFileExist());
        // The default is the opposite of the expected value, so a missing key fails the check
        // either way. For example, with on true and no key stored, the read gives false.
        assertEquals(on, mActivity.getSharedPreferences().getBoolean("sf_pref_settings_creatpwd", !on));
        assertEquals(mActivity.getString(on ? R.string.text_settings_use_pwd : R.string.text_settings_close_pwd),
                row.mValueTxt.getText().toString());
        // getCreatedFromResId gives the resource id the drawable was loaded from, so the icon is
        // compared by id and not by pixels.
        assertEquals(on ? R.drawable.btn_setting_btn_open : R.drawable.btn_check,
                shadowOf(row.mNextImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void passwordRowSwitchesThePasswordOnAndOff() {
        assertPassword(false);
        // With no password set, entering one switches protection on.
        enterPassword("1234");
        assertPassword(true);

        // a wrong password keeps the dialog; leaving it puts the stored value back
        MyAlertDialog dialog = enterPassword("99");
        assertTrue(dialog.isShowing());
        dialog.getContentView().findViewById(R.id.alert_cancel).performClick();
        // Runs the tasks posted by the cancel, so anything the dialog restores later has run
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertPassword(true);

        // A new activity shows the state reloaded from storage, which proves the setting was kept.
        mActivity = Robolectric.setupActivity(UgallerySettingActivity.class);
        assertPassword(true);
        // Entering the same password while protection is on switches it off.
        enterPassword("1234");
        assertPassword(false);
    }

    @Test
    public void otherRowsLeaveForThePasswordOpenFeedbackAndTheAboutBox() {
        tap(R.id.set_password_tab);
        // The default is true, so this passes only if the tap wrote false.
        assertFalse(mActivity.getSharedPreferences().getBoolean("sf_private_ablum_shown", true));
        assertTrue(mActivity.isFinishing());

        mActivity = Robolectric.setupActivity(UgallerySettingActivity.class);
        tap(R.id.feedback_tab);
        // While a network is up, a feedback tap logs exactly one entry under FeedbackAgent.
        assertEquals(1, ShadowLog.getLogsForTag("FeedbackAgent").size());
        // With no active network info the screen sees no connection, so the second tap shows the
        // network error toast.
        shadowOf((ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        tap(R.id.feedback_tab);
        assertEquals(mActivity.getString(R.string.common_network_error), ShadowToast.getTextOfLatestToast());

        tap(R.id.about_tab);
        Intent about = shadowOf(mActivity).getNextStartedActivity();
        // The default is 0, so the check fails if the extra is absent.
        assertEquals(2, about.getIntExtra("DIALOG_STUB", 0));
        // Builds the started activity from the captured intent, since Robolectric records the
        // start but does not launch it.
        MyFullDialogActivity box = Robolectric.buildActivity(MyFullDialogActivity.class, about).setup().get();
        assertTrue(((TextView) box.findViewById(R.id.about_text)).getText().toString().startsWith("Camera"));
        box.findViewById(R.id.about_ok).performClick();
        assertTrue(box.isFinishing());
    }
}
