/*
 * Feeds accelerometer readings to LauncherService and checks when a double shake along x starts
 * the camera activity. setUp registers a home app with the package manager, puts it at the front
 * of the task list, adds an accelerometer and creates the service; tearDown destroys it after each
 * test. samples() moves the clock 150 ms before each reading, so a reading's position in the list
 * fixes its time and gaps between shakes are counted in readings. The blocking test runs its cases
 * in sequence on one service, ending each with a pair that must launch or stay silent.
 */
package com.ixvovo.ucam.variant;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.os.Vibrator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.Arrays;

/** Shakes along x, 150 ms apart on the clock that instrumenting this package lets tests move. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ixvovo.ucam.variant")
public class LauncherServiceTest {
    /**
     * front() and the home resolve entry both use this package, so the service sees the home
     * screen in front.
     */
    private static final ComponentName HOME = new ComponentName("launcher", "launcher.Home");
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final SensorManager mSensors = (SensorManager) mApp.getSystemService(Context.SENSOR_SERVICE);
    private final Sensor mAccelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private ServiceController<LauncherService> mController;

    @Before
    public void setUp() {
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = HOME.getPackageName();
        // The MAIN/HOME intent resolves to the launcher package, the package the service compares
        // the front task against.
        shadowOf(mApp.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        front(HOME);
        shadowOf(mSensors).addSensor(mAccelerometer);
        // create() runs only onCreate; that is enough for a start request for LauncherService to
        // be recorded, which the first test reads.
        mController = Robolectric.buildService(LauncherService.class).create();
    }

    @After
    public void tearDown() {
        mController.destroy();
    }

    private void front(ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        // setTasks replaces the whole list with this one task, so its top activity is what the
        // service sees as the foreground app.
        shadowOf((ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
    }

    private void samples(float... xs) {
        for (float x : xs) {
            // The sleep comes before each reading, so the first reading of a call already lies 150
            // ms after the previous call's last.
            SystemClock.sleep(150);
            shadowOf(mSensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(mAccelerometer, new float[] {x, 0, 0}).build());
        }
    }

    // two shakes 1,350 ms apart, each after quiet time
    private void twoShakes() {
        // Readings 8 to 10 and 17 to 19 swing +8, -8, +8; nine readings apart at 150 ms each gives
        // the 1,350 ms, and the runs of zeros give the quiet time.
        samples(0, 0, 0, 0, 0, 0, 0, 8, -8, 8, 0, 0, 0, 0, 0, 0, 8, -8, 8);
    }

    private Intent started() {
        return shadowOf(mApp).getNextStartedActivity();
    }

    @Test
    public void twoShakesOnTheHomeScreenVibrateAndStartTheCamera() {
        // This takes the service start request off its queue; started() reads the separate queue
        // of started activities.
        assertEquals(LauncherService.class.getName(), shadowOf(mApp).getNextStartedService().getComponent().getClassName());
        twoShakes();
        Intent intent = started();
        assertEquals(new ComponentName("com.ixvovo.ucam", "com.ixvovo.ucam.CameraActivity"), intent.getComponent());
        assertTrue(shadowOf((Vibrator) mApp.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void lateShakeLockedScreenOtherAppAndPendingLaunchDropSamples() {
        // Nine quiet readings instead of six put the second shake 450 ms later than in twoShakes,
        // so no launch follows.
        samples(0, 0, 0, 0, 0, 0, 0, 8, -8, 8, 0, 0, 0, 0, 0, 0, 0, 0, 0, 8, -8, 8);
        assertNull("second shake after 1,600 ms", started());
        KeyguardManager keyguard = (KeyguardManager) mApp.getSystemService(Context.KEYGUARD_SERVICE);
        // Restricted input mode makes the keyguard report a locked screen, and shakes then start
        // nothing.
        shadowOf(keyguard).setinRestrictedInputMode(true);
        twoShakes();
        assertNull("locked", started());
        shadowOf(keyguard).setinRestrictedInputMode(false);
        front(new ComponentName("other", "other.Main"));
        twoShakes();
        assertNull("another app", started());
        front(HOME);
        twoShakes();
        assertNotNull(started());
        // A further double shake right after a launch starts nothing, since the service still
        // waits on the launch it asked for.
        twoShakes();
        assertNull("waiting for the launch", started());
    }
}
