/*
 * Base for the camera tests. Before each test it registers one back camera, two camcorder profiles
 * and free storage with Robolectric's shadows. It writes supported-value lists into the shadow
 * camera's parameters and registers FakeMediaStore as the media provider. Subclasses call start to
 * build CameraActivity and fetch its current module by reflection, then drive it through the
 * shutter, looper and recorder helpers. Every helper except setFreeStorage and deviceParameters
 * needs start to have run, since they read mActivity or mModule.
 */
package com.ixvovo.ucam.modules;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.ixvovo.ucam.CameraActivity;
import com.ixvovo.ucam.R;
import com.ixvovo.ugallery.FakeMediaStore;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** A back camera with flash, white balance and effects, 720p and QVGA profiles, 1 GB free. */
@RunWith(RobolectricTestRunner.class)
public abstract class CameraDeviceTest {
    /**
     * Kept so tests can pause, resume, stop and destroy the same activity.
     */
    protected ActivityController<CameraActivity> mController;
    protected CameraActivity mActivity;
    /**
     * The activity's private mCurrentModule, read by reflection; it is typed as VideoModule.
     */
    protected VideoModule mModule;

    @Before
    public void setUpDevice() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, profile(1280, 720));
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW, profile(320, 240));
        // 1 GB free; the low-storage test later drops this to 59 MB to go below the module's
        // limit.
        setFreeStorage(1000000000L);
        // The tests rely on parameters set here staying on the shadow camera for later opens. That
        // is how these lists reach the module, and how deviceParameters reads back what the module
        // applied.
        Camera camera = Camera.open(0);
        Camera.Parameters params = camera.getParameters();
        // Camera.Parameters reports supported values from these comma-separated "-values" entries,
        // for example flash modes from flash-mode-values.
        params.set("preview-size-values", "320x240,640x480,1280x720");
        params.set("flash-mode-values", "off,torch");
        params.set("whitebalance-values", "auto,incandescent,daylight");
        params.set("effect-values", "none,mono");
        camera.release();
        // Registered under the "media" authority, so the module's MediaStore inserts and the row()
        // queries go to FakeMediaStore.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    private static CamcorderProfile profile(int width, int height) {
        // The arguments follow createProfile's order: a 30 s duration, quality 1, MPEG-4 with
        // H.264 at 3000000 bit/s and 30 fps, then the frame size, then AAC at 128000 bit/s, 44100
        // Hz and 2 channels. The capture test's 2-second limit comes from these two bit rates.
        return ShadowCamcorderProfile.createProfile(30, 1, MediaRecorder.OutputFormat.MPEG_4,
                MediaRecorder.VideoEncoder.H264, 3000000, 30, width, height,
                MediaRecorder.AudioEncoder.AAC, 128000, 44100, 2);
    }

    protected static void setFreeStorage(long bytes) {
        // Bytes are converted to whole blocks of ShadowStatFs's block size and cast to int. The
        // root then reports twice that many blocks in total, with that many free and available.
        int blocks = (int) (bytes / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats("/", blocks * 2, blocks, blocks);
    }

    protected static Camera.Parameters deviceParameters() {
        return Camera.open(0).getParameters();
    }

    /**
     * setup runs create, start, post-create, resume and visible, so the module is already resumed
     * when this returns.
     */
    protected void start(Intent intent) {
        mController = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        mActivity = mController.get();
        mModule = ReflectionHelpers.getField(mActivity, "mCurrentModule");
    }

    protected void start() {
        // Module code 16, which VideoRecordingTest shows lands on the module whose id is 16.
        start(new Intent().putExtra("ucam-module", 16));
    }

    /** A shutter click, taken as if the last one was long ago. */
    protected void clickShutter() {
        // Zeroing mLastClickTime puts the last click far in the past, so the module's debounce
        // never drops this click.
        mModule.mLastClickTime = 0;
        mActivity.findViewById(R.id.shutter_button).performClick();
    }

    protected void idle(long millis) {
        // Advances the main looper's clock by millis and runs everything that falls due, which
        // drives the module's timers and delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected MediaRecorder recorder() {
        return ReflectionHelpers.getField(mModule, "mMediaRecorder");
    }

    protected ShadowMediaRecorder shadowRecorder() {
        return shadowOf(recorder());
    }

    /** The media store's row at uri, read back through a query. */
    protected ContentValues row(Uri uri) {
        // Queries the whole row with no projection or selection. A uri with no row makes the copy
        // throw, which fails the calling test.
        Cursor cursor = mActivity.getContentResolver().query(uri, null, null, null, null);
        ContentValues row = new ContentValues();
        cursor.moveToFirst();
        DatabaseUtils.cursorRowToContentValues(cursor, row);
        cursor.close();
        return row;
    }

    protected boolean shown(int id) {
        return mActivity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
