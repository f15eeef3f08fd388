/*
 * Runs as an unbound background service that turns two sharp side-to-side shakes into a launch of
 * CameraActivity. Accelerometer samples reach onSensorChanged, which drops them in these cases: an
 * activity whose class starts with "com.ixvovo" is in front, a launch is pending, the keyguard is
 * up, or, unless Build.isKDDI() or Build.isDocomo() is true, no home app is on top. Samples that
 * pass are throttled, scored and counted. A second detection sets mIsWaitLaunch, vibrates, starts
 * CheckAcitivityRunnnable to poll the top task, and fires the launch intent.
 * ScreenBroadcastReceiver adds the sensor listener on screen-on and removes it on screen-off.
 */
package com.ixvovo.ucam.variant;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.ixvovo.ucam.utils.CommentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Background service that watches the accelerometer and opens com.ixvovo.ucam's CameraActivity
 * after two shakes along the x axis. It takes sensor events only while the screen is on.
 */
public class LauncherService extends Service implements SensorEventListener {

    private ActivityManager mActivityManager;
    private SensorManager mSensorManager;
    /**
     * Written on the sensor thread and read by the polling thread, hence volatile; true from the
     * second detection until an app activity reaches the front.
     */
    private volatile boolean mIsWaitLaunch;
    /**
     * Packages whose activities answer the HOME intent; onCreate leaves it null when
     * Build.isKDDI() or Build.isDocomo() is true, and in that case isHome is not reached.
     */
    private List<String> mHomeList;
    /**
     * Packages answering image or video capture; onCreate leaves it null unless Build.isKDDI() or
     * Build.isDocomo() is true, the only case in which isCameraOpen is called.
     */
    private List<String> mCameraList;

    /**
     * Set by onDestroy so a running polling loop exits on its next pass.
     */
    private volatile boolean mIsStop;
    private Object mObject;
    /**
     * Milliseconds of accepted samples since the current window was opened; past 700 the window is
     * dropped.
     */
    private long mShakeTime;
    /**
     * Milliseconds of accepted samples since the last clear(); a detection needs more than 800, so
     * after any reset movement must go on that long first.
     */
    private long mWaitTime;
    /**
     * Time of the last sample that passed the 100 ms throttle; skipped samples do not move it.
     */
    private long lastUpdateTime;
    /**
     * True while a check window is open, i.e. after an x reading beyond plus or minus 6.0 m/s²
     * started it.
     */
    private boolean mIsChecking;
    private ScreenBroadcastReceiver mScreenReceiver;
    /**
     * X readings of the open window in arrival order; the differences between neighbours make the
     * swing score.
     */
    private ArrayList<Float> mXAxislist;
    /**
     * Time of the first detection of the current pair; the second must come within 1600 ms of it.
     */
    private long mShakeStartTime;
    /**
     * Detections in the current pair: 0, then 1; a second detection triggers the launch and sets
     * it back to 0.
     */
    private int mShakeCheckedCount;

    // Shake threshold
    public static int mShakeThreshold;

    /**
     * Gives start values only; onCreate replaces both lists.
     */
    public LauncherService() {
        mIsWaitLaunch = false;
        mHomeList = new ArrayList<String>();
        mCameraList = new ArrayList<String>();
        mIsStop = false;
        mObject = new Object();
        mShakeTime = 0;
        mWaitTime = 0;
        lastUpdateTime = 0;
        mIsChecking = false;
        mXAxislist = new ArrayList<Float>();
        mShakeStartTime = 0;
        mShakeCheckedCount = 0;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Polls the top task every 100 ms after a launch request. While mIsWaitLaunch stays true,
     * onSensorChanged drops every sample, so detection resumes only once a com.ixvovo activity is
     * in front. The loop ends then, when the service is destroyed, or when mIsWaitLaunch is
     * cleared by onSensorChanged.
     */
    class CheckAcitivityRunnnable implements Runnable {
        @Override
        public void run() {
            while (true) {
                if (mIsStop) {
                    break;
                }

                if (!mIsWaitLaunch) {
                    break;
                }

                // Checks about every 100 ms; an interrupt only cuts one sleep short and the loop
                // goes on.
                if (isAppStart()) {
                    mIsWaitLaunch = false;
                    break;
                } else {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mActivityManager = (ActivityManager) getSystemService(Service.ACTIVITY_SERVICE);
        mSensorManager = (SensorManager) getSystemService(Service.SENSOR_SERVICE);
        // Both lists and the activity manager exist before the sensor is registered, because
        // onSensorChanged can use them at once.
        mHomeList = getHomes();
        mCameraList = getCameras();
        registerSensor();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference holds a number as text, default "20"; it is parsed, multiplied by mul and
        // truncated, so "20" gives 20, or 2000 when the package version contains "4.2.1".
        int mul=1;
        if(CommentUtils.getPackageVersion(getApplicationContext()).contains("4.2.1")){
            mul=100;
        }
        mShakeThreshold = (int) (mul*Float.valueOf(prefs.getString("sf_pref_kddi_shake_adjust_key",
                String.valueOf(20))));
        // Stays registered until onDestroy, so the sensor listener follows every screen on/off
        // change.
        mScreenReceiver = new ScreenBroadcastReceiver();
        startScreenBroadcastReceiver();
    }

    private void registerSensor() {
        mSensorManager.registerListener(this,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void unRegisterSensor() {
        mSensorManager.unregisterListener(this,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mIsStop = true;
        unRegisterSensor();
        mSensorManager = null;
        stopScreenBroadcastReceiver();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Runs the detector on each accelerometer sample. Every gate that fails calls clear(), which
     * also zeroes mWaitTime, so the 800 ms wait starts over once the gate passes again.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {

        if (isAppStart()) {
            mIsWaitLaunch = false;
            clear();
            return;
        }
        if (mIsWaitLaunch) {
            clear();
            return;
        }

        if (isScreenLocked(this)) {
            clear();
            return;
        }

        // A home app must be on top only when both Build checks are false; otherwise detections
        // are instead skipped while a camera app is open.
        if (!Build.isKDDI() && !Build.isDocomo()) {
            if (!isHome()) {
                clear();
                return;
            }

        }

        long currentUpdateTime = System.currentTimeMillis();

        long timeInterval = currentUpdateTime - lastUpdateTime;

        // Samples under 100 ms after the last accepted one are ignored, so at most about ten per
        // second count and each counted interval is at least 100 ms.
        if (timeInterval < 100) {

            return;

        }

        lastUpdateTime = currentUpdateTime;

        mWaitTime += timeInterval;

        float x_axis = event.values[0];

        // A window opens only on a strong reading such as 7.5 or -6.2; weaker readings with no
        // window open are dropped.
        if (!mIsChecking) {
            if (x_axis > 6.0f || x_axis < -6.0f) {
                mIsChecking = true;
                mShakeTime = 0;
            } else {
                return;
            }
        }

        // Drops a lone first detection once 1600 ms have passed; while mShakeStartTime is still 0
        // this condition holds, so the count starts at 0.
        if (currentUpdateTime - mShakeStartTime > 1600) {
            mShakeCheckedCount = 0;
        }

        mShakeTime += timeInterval;

        mXAxislist.add(Float.valueOf(x_axis));

        // Each step between neighbours is truncated to an int before adding, e.g. readings 8.0,
        // -7.3, 9.1 give 15 + 16 = 31, above the default threshold of 20.
        int count = 0;

        for (int i = 0; i < mXAxislist.size() - 1; i++) {
            count += (int) (Math.abs(mXAxislist.get(i).floatValue() - mXAxislist.get(i + 1).floatValue()));
        }


        // A high score alone is not enough: more than 800 ms must have passed since the last
        // clear(), and since a first detection calls clear(), the second needs another 800 ms of
        // accepted samples.
        if (count > mShakeThreshold && mWaitTime > 800) {
            if ((Build.isKDDI() || Build.isDocomo()) && isCameraOpen()) {
                clear();
                return;
            }

            // With the count at 0, this detection opens a new 1600 ms pair window.
            if (mShakeCheckedCount == 0) {
                mShakeStartTime = currentUpdateTime;
            }

            mShakeCheckedCount++;

            // A first detection only clears the window; a second within 1600 ms sets
            // mIsWaitLaunch, so later samples are dropped until an app activity is on top.
            if (mShakeCheckedCount < 2) {
                clear();
                return;
            } else {
                mIsWaitLaunch = true;
                clear();
            }

            mShakeCheckedCount = 0;

            // Pattern {100, 100} waits 100 ms then vibrates 100 ms; repeat index -1 plays it once.
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            long[] pattern = {100, 100};
            vibrator.vibrate(pattern, -1);
            // Started after mIsWaitLaunch is set to true, since the poller exits at once when it
            // is false.
            new Thread(new CheckAcitivityRunnnable()).start();
            Intent i = new Intent();
            ComponentName cn = new ComponentName("com.ixvovo.ucam", "com.ixvovo.ucam.CameraActivity");
            i.setComponent(cn);
            // NEW_TASK is required because the activity is started from a service context.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setAction(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(i);
        }

        // Closes a window after 700 ms of accepted samples without a detection, but leaves
        // mWaitTime running.
        if (mShakeTime > 700) {
            mIsChecking = false;
            mXAxislist.clear();
            return;
        }

    }

    /**
     * Resets the window and the 800 ms wait but not the pair count, so a first detection is kept
     * across gates until its 1600 ms pass.
     */
    private void clear() {
        mWaitTime = 0;
        mIsChecking = false;
        mXAxislist.clear();
    }

    /**
     * True when the top activity's class name starts with "com.ixvovo". A failing
     * getRunningTasks, an empty task list or a missing top activity gives false.
     */
    private boolean isAppStart() {
        List<ActivityManager.RunningTaskInfo> taskList;
        try {
            taskList = mActivityManager.getRunningTasks(1);
        } catch (Exception e) {
            return false;
        }
        if (taskList != null) {
            String className = null;
            if (taskList.size() == 0) {
                return false;
            }
            ComponentName cn = taskList.get(0).topActivity;
            if (cn == null) {
                return false;
            }
            className = cn.getClassName();
            if (className != null) {
                if (className.startsWith("com.ixvovo")) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    private boolean isScreenLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * Lists packages whose activities match MAIN with the HOME category and default match; returns
     * null when either Build check is true.
     */
    private List<String> getHomes() {
        List<String> names = null;

        // Neither KDDI nor Docomo phone
        if (!Build.isKDDI() && !Build.isDocomo()) {
            names = new ArrayList<String>();
            PackageManager packageManager = this.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo ri : resolveInfo) {
                names.add(ri.activityInfo.packageName);
            }

        }
        return names;
    }

    /**
     * Collects packages for image capture and then for video capture, so a package can appear
     * twice; null unless a Build check is true.
     */
    private List<String> getCameras() {

        List<String> names = null;

        // KDDI or Docomo phone
        if (Build.isKDDI() || Build.isDocomo()) {
            names = new ArrayList<String>();
            PackageManager packageManager = this.getPackageManager();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo ri : resolveInfo) {
                names.add(ri.activityInfo.packageName);
            }

            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            resolveInfo = packageManager.queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo ri : resolveInfo) {
                names.add(ri.activityInfo.packageName);
            }
        }
        return names;
    }

    /**
     * True when the top activity's package is in mHomeList; a failing getRunningTasks or an empty
     * task list gives false.
     */
    public boolean isHome() {
        List<ActivityManager.RunningTaskInfo> taskList;
        try {
            taskList = mActivityManager.getRunningTasks(1);
        } catch (Exception e) {
            return false;
        }
        if (taskList.size() == 0) {
            return false;
        }
        if (mHomeList.contains((taskList.get(0).topActivity.getPackageName()))) {
            return true;
        }
        return false;

    }

    /**
     * True when the top activity's package is in mCameraList; a failing getRunningTasks or an
     * empty task list gives false.
     */
    public boolean isCameraOpen() {
        List<ActivityManager.RunningTaskInfo> taskList;
        try {
            taskList = mActivityManager.getRunningTasks(1);
        } catch (Exception e) {
            return false;
        }
        if (taskList.size() == 0) {
            return false;
        }
        if (mCameraList.contains((taskList.get(0).topActivity.getPackageName()))) {
            return true;
        }
        return false;

    }

    /**
     * Ties sensor registration to screen state, so no samples arrive while the screen is off.
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                registerSensor();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                unRegisterSensor();
            }
        }
    }

    /**
     * Pairs with startScreenBroadcastReceiver; onDestroy calls it once.
     */
    public void stopScreenBroadcastReceiver() {
        unregisterReceiver(mScreenReceiver);
    }

    private void startScreenBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        this.registerReceiver(mScreenReceiver, filter);
    }

}
