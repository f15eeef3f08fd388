/*
 * Hosts one camera module, chosen from the launching intent, and passes lifecycle, key, back and
 * top-bar click events to it. The module answers through the public methods that show, hide and
 * enable the top bar, the flash icon and the arc settings. Battery broadcasts and a storage check
 * on each resume feed getPowerStatus and getStorageSpace. An idle timeout finishes the screen
 * through a main-thread Handler; each user interaction restarts it and pause cancels it.
 * mTimeoutAt guards the finish so a stale message does nothing.
 */
package com.ixvovo.ucam;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvovo.ucam.modules.ModuleFactory;
import com.ixvovo.ucam.ui.PhaseSeekBar;
import com.ixvovo.ucam.utils.CommentUtils;

/**
 * The camera screen. It hosts the module that its intent names, over the preview frame, with the
 * top bar (home, flash, advanced settings, mode), the arc settings and the low-storage hint. It
 * watches the free storage and the battery, and closes itself when left idle for the screen
 * timeout.
 */
public class CameraActivity extends Activity implements View.OnClickListener {
    /** At or below this many free bytes the low-storage hint shows. */
    private static final long LOW_STORAGE_THRESHOLD = 50000000L;
    /** At or below this battery percentage, off the charger, the shutter is refused. */
    private static final int LOW_BATTERY_PERCENT = 5;
    /**
     * The only message posted; removing it before each send keeps at most one timeout pending.
     */
    private static final int MSG_TIMEOUT = 1;

    public PhaseSeekBar mArcTopSettings;
    public View mHomePageButton;
    public View mSwitcherButton;
    private View mTopBar;
    private TextView mFlashButton;
    private View mAdvanceButton;
    private View mStorageHint;
    /**
     * Made once in onCreate and never replaced, so every later event goes to the same module.
     */
    CameraModule mCurrentModule;
    private long mStorageSpace;
    private boolean mLowPower;
    /**
     * Token of the settings last filled into the arc bar; starts at 0.
     */
    private long mArcToken;
    /** Uptime at which the idle camera closes; 0 while no timeout is pending. */
    private long mTimeoutAt;

    /**
     * Runs on the main thread. Every message, whatever its what, only triggers the deadline check.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            finishCamereWhenTimeout();
        }
    };

    private final BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras default to 100 of 100, which never counts as low. A missing plugged
            // extra counts as off the charger.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Compares without dividing: level 5 of scale 100 gives 500 <= 500, which is low.
            // Level 3 of scale 50 (6%) gives 300 <= 250, which is not low.
            boolean low = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) == 0
                    && level * 100 <= LOW_BATTERY_PERCENT * scale;
            // Warns only on the change from not low to low, not on every broadcast while the
            // battery stays low.
            if (low && !mLowPower) {
                Toast.makeText(CameraActivity.this, R.string.camera_battery_low,
                        Toast.LENGTH_LONG).show();
            }
            mLowPower = low;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity);
        mArcTopSettings = (PhaseSeekBar) findViewById(R.id.arc_top_settings);
        mHomePageButton = findViewById(R.id.home_button);
        mSwitcherButton = findViewById(R.id.camera_switcher);
        mTopBar = findViewById(R.id.top_bar);
        mFlashButton = (TextView) findViewById(R.id.top_flash_button);
        mAdvanceButton = findViewById(R.id.btn_advance_settings);
        mStorageHint = findViewById(R.id.storage_hint);
        mHomePageButton.setOnClickListener(this);
        mFlashButton.setOnClickListener(this);
        mAdvanceButton.setOnClickListener(this);
        // The module is made and given the module_root group before onVisible, and before onResume
        // passes it anything.
        mCurrentModule = ModuleFactory.create(getIntent());
        mCurrentModule.init(this, (ViewGroup) findViewById(R.id.module_root));
        mCurrentModule.onVisible(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so the battery is tracked only while the
        // screen is resumed. ACTION_BATTERY_CHANGED is sticky, so the current state arrives at
        // once.
        registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Measured again on every resume, so getStorageSpace reflects files added or removed while
        // the screen was away.
        updateStorageSpaceAndHint();
        mCurrentModule.onResumeAfterSuper();
        // Started last, after the module has resumed.
        sendTimeoutMessage();
    }

    @Override
    protected void onPause() {
        // The module sees the pause before and after the activity's own, in that order. The
        // receiver and the timeout are dropped only after both.
        mCurrentModule.onPauseBeforeSuper();
        super.onPause();
        mCurrentModule.onPauseAfterSuper();
        unregisterReceiver(mBatteryReceiver);
        // Also zeroes mTimeoutAt, so a paused camera is not finished and onUserInteraction does
        // not restart the timer.
        removeTimeoutMessage();
    }

    @Override
    public void onBackPressed() {
        // The module gets the back key first; the activity finishes only when the module returns
        // false.
        if (!mCurrentModule.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The module sees each key first; the default handling runs only when it returns false.
        return mCurrentModule.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mCurrentModule.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    /** A touch or key restarts the idle timeout, unless none is pending (while recording). */
    @Override
    public void onUserInteraction() {
        if (mTimeoutAt != 0) {
            sendTimeoutMessage();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mHomePageButton) {
            // CLEAR_TOP returns to a MainActivity already in the task and removes the screens
            // above it; finish then drops this camera in any case.
            startActivity(new Intent(this, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        } else {
            // Only the home, flash and advanced buttons get this listener in onCreate, so flash
            // and advanced clicks land here.
            mCurrentModule.onViewClick(view);
        }
    }

    /** True while the battery is too low to record. */
    public boolean getPowerStatus() {
        return mLowPower;
    }

    /** Free bytes where pictures and videos are saved, as updateStorageSpaceAndHint last found. */
    public long getStorageSpace() {
        return mStorageSpace;
    }

    public void updateStorageSpaceAndHint() {
        // Element 1 of calculateSDSize is taken as the free byte count that getStorageSpace
        // reports.
        mStorageSpace = CommentUtils.calculateSDSize(this)[1];
        // Example: 50,000,000 free bytes or fewer show the hint; 50,000,001 hides it.
        mStorageHint.setVisibility(
                mStorageSpace <= LOW_STORAGE_THRESHOLD ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads the view, so it reflects the last updateStorageSpaceAndHint call.
     */
    public boolean isHintShowed() {
        return mStorageHint.getVisibility() == View.VISIBLE;
    }

    /** (Re)starts the idle timeout: the system's screen timeout, two minutes without one. */
    public void sendTimeoutMessage() {
        // Read again on each restart, so a changed system timeout applies from the next
        // interaction.
        long timeout = Settings.System.getLong(getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, 2 * 60 * 1000);
        // Measured on uptime, the clock sendEmptyMessageDelayed uses. Example: uptime 10,000 with
        // a 30,000 ms timeout gives a deadline of 40,000.
        mTimeoutAt = SystemClock.uptimeMillis() + timeout;
        mHandler.removeMessages(MSG_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeout);
    }

    public void removeTimeoutMessage() {
        mTimeoutAt = 0;
        mHandler.removeMessages(MSG_TIMEOUT);
    }

    /** Closes the camera once a pending idle timeout has passed. */
    public void finishCamereWhenTimeout() {
        // A value of 0 means the timeout was cancelled; a deadline still ahead means the timeout
        // was restarted after this message was sent. Either way the stale message finishes
        // nothing.
        if (mTimeoutAt != 0 && SystemClock.uptimeMillis() >= mTimeoutAt) {
            finish();
        }
    }

    /**
     * Whether the module wants gestures of the activity's own. The activity has none: the
     * module's PreviewGestures take the taps on the preview.
     */
    public void setmNeedGestureDetector(boolean need) {
    }

    public void updateFlashIcon(int iconId) {
        // The icon is placed above the text; an iconId of 0 removes it.
        mFlashButton.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
    }

    /** Shows the flash button when hasIcon, fading it in when animation is asked. */
    public void updateTopSettingsIcon(boolean hasIcon, boolean animation) {
        mFlashButton.setVisibility(hasIcon ? View.VISIBLE : View.GONE);
        if (hasIcon && animation) {
            mFlashButton.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        }
    }

    public void showTopSettingsIcon() {
        mTopBar.setVisibility(View.VISIBLE);
        // Showing the bar re-enables its controls, undoing an earlier enabledTopIcon(false);
        // hiding the bar leaves their enabled state as it was.
        enabledTopIcon(true);
    }

    public void hideTopSettingsIcon() {
        mTopBar.setVisibility(View.GONE);
    }

    public void enabledTopIcon(boolean enabled) {
        // Also covers the mode switcher, so one call locks or unlocks all three controls.
        mFlashButton.setEnabled(enabled);
        mAdvanceButton.setEnabled(enabled);
        mSwitcherButton.setEnabled(enabled);
    }

    /** Fills the arc settings anew when the module's settings changed, and slides them in. */
    public void showArcTopSettings() {
        long token = mCurrentModule.getToken();
        // Rebuilds only when the module reports a new token; otherwise the content last filled is
        // shown again.
        if (token != mArcToken) {
            mArcToken = token;
            mCurrentModule.initArcSettings(mArcTopSettings);
        }
        mArcTopSettings.setVisibility(View.VISIBLE);
    }

    public void hideArcTopSettings(boolean animation) {
        if (animation) {
            mArcTopSettings.setVisibility(View.GONE);
        } else {
            mArcTopSettings.setFastVisibility(View.GONE);
        }
    }
}
