/*
 * Records video through the module that CameraDeviceTest builds and checks the whole path. The
 * intent picks the module and the capture mode, and the shutter starts and stops MediaRecorder
 * into a temporary file. That file is renamed and inserted into FakeMediaStore, followed by the
 * thumbnail, the broadcast and any caller result. Other tests cover the click debounce, low
 * storage, recorder info and error callbacks, the back and camera keys, pause, capture-intent
 * limits, and a snapshot taken while recording on a build shadowed by QrdBuild. The tests read
 * module fields directly and move the clock by rewriting mLastClickTime.
 */
package com.ixvovo.ucam.modules;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixvovo.ucam.CameraActivity;
import com.ixvovo.ucam.R;
import com.ixvovo.ucam.utils.StorageUtils;
import com.ixvovo.ucam.variant.Build;
import com.ixvovo.ugallery.BaseImagePicker;
import com.ixvovo.ugallery.FakeMediaStore;
import com.ixvovo.ugallery.ViewImage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.regex.Pattern;

public class VideoRecordingTest extends CameraDeviceTest {

    @Test
    public void everyModuleCodeOpensVideoModuleAndACaptureIntentItsOwnIndex() {
        // Code 16, code 3 and no extra all give module 16 in normal mode.
        for (Intent intent : new Intent[] {new Intent().putExtra("ucam-module", 16),
                new Intent().putExtra("ucam-module", 3), new Intent()}) {
            start(intent);
            assertEquals(16, mModule.getId());
            assertFalse(mModule.mIsVideoCaptureIntent);
        }
        // The manifest routes ACTION_VIDEO_CAPTURE to CameraActivity and also lets the activity
        // start by its explicit class name.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        assertEquals(CameraActivity.class.getName(),
                pm.resolveActivity(capture, 0).activityInfo.name);
        assertNotNull(pm.resolveActivity(new Intent().setClassName("com.ixvovo.ucam",
                "com.ixvovo.ucam.CameraActivity"), 0));
        // A capture intent picks a module other than 16 and sets mIsVideoCaptureIntent.
        start(capture);
        assertNotEquals(16, mModule.getId());
        assertTrue(mModule.mIsVideoCaptureIntent);
    }

    @Test
    public void shutterRecordsAndStopsIntoTheMediaStore() throws Exception {
        start();
        clickShutter();
        assertTrue(mModule.mMediaRecorderRecording);
        // The recorder writes VID_ followed by an 8-digit and a 6-digit group, with a .mp4.tmp
        // suffix, under the image directory. Stopping drops the last four characters, so a name
        // ending .mp4.tmp ends up as .mp4.
        String tmp = shadowRecorder().getOutputPath();
        assertTrue(tmp, tmp.matches(Pattern.quote(StorageUtils.getImageDirectory())
                + "/VID_\\d{8}_\\d{6}\\.mp4\\.tmp"));
        // With no stored frame size, the recording uses the high profile's width of 1280.
        assertEquals(1280, shadowRecorder().getVideoWidth());
        assertFalse(shown(R.id.review_thumbnail_layout));
        assertFalse(shown(R.id.top_setting_button));
        // After 3.5 s of looper time the label reads "REC  00:03", so the timer shows whole
        // seconds, rounded down.
        idle(3500);
        assertEquals("REC  00:03",
                ((TextView) mActivity.findViewById(R.id.recording_time)).getText().toString());
        // The shadow recorder writes nothing, so the test puts 1000 bytes in the temp file; that
        // size must show up in the media store row.
        FileOutputStream out = new FileOutputStream(tmp);
        out.write(new byte[1000]);
        out.close();

        clickShutter();
        assertFalse(mModule.mMediaRecorderRecording);
        // After the stop the temp file has been renamed to the path without ".tmp".
        assertTrue(new File(tmp.substring(0, tmp.length() - 4)).exists());
        ContentValues row = row(mModule.mThumbController.getUri());
        assertEquals(1000L, (long) row.getAsLong(MediaStore.Video.Media.SIZE));
        // The duration is at least the 3500 ms the looper was advanced.
        assertTrue(row.getAsLong(MediaStore.Video.Media.DURATION) >= 3500);
        assertEquals("1280x720", row.getAsString(MediaStore.Video.Media.RESOLUTION));
        // The first broadcast sent is ACTION_NEW_VIDEO, carrying the new row's uri.
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()
                .get(0);
        assertEquals(VideoModule.ACTION_NEW_VIDEO, broadcast.getAction());
        assertEquals(broadcast.getData(), mModule.mThumbController.getUri());
        assertTrue(shown(R.id.review_thumbnail_layout));
    }

    @Test
    public void clicksInsideTheDebounceAreDropped() {
        start();
        clickShutter();
        View shutter = mActivity.findViewById(R.id.shutter_button);
        // With the last click 1 s back, the stop falls inside the debounce window and recording
        // goes on. With it 3 s back the stop goes through, so the window lies between 1 s and 3 s.
        mModule.mLastClickTime = System.currentTimeMillis() - 1000;
        shutter.performClick(); // a stop 1 s after the start
        assertTrue(mModule.mMediaRecorderRecording);
        mModule.mLastClickTime -= 2000; // 3 s, as the dropped click left the time alone
        shutter.performClick();
        assertFalse(mModule.mMediaRecorderRecording);
        // A start right after a stop is dropped too, so the window guards starts as well as stops.
        mModule.mLastClickTime = System.currentTimeMillis();
        shutter.performClick(); // a start at once after the stop
        assertFalse(mModule.mMediaRecorderRecording);
    }

    @Test
    public void lowStorageRefusesToRecordButLetsARecordingStop() {
        start();
        clickShutter();
        // 59 MB is below the module's limit, yet a running recording still stops normally and
        // shows its thumbnail.
        setFreeStorage(59000000L);
        clickShutter();
        assertFalse(mModule.mMediaRecorderRecording);
        assertTrue(shown(R.id.review_thumbnail_layout));
        // A start with low space creates no recorder and shows the space-is-low toast.
        clickShutter();
        assertFalse(mModule.mMediaRecorderRecording);
        assertNull(recorder());
        assertEquals(mActivity.getString(R.string.spaceIsLow_content),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recorderLimitsAndErrorsStopTheRecording() {
        start();
        clickShutter();
        // The max-duration info stops the recording the way a shutter click would and shows the
        // thumbnail.
        shadowRecorder().getInfoListener().onInfo(recorder(),
                MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        assertFalse(mModule.mMediaRecorderRecording);
        assertTrue(shown(R.id.review_thumbnail_layout));
        clickShutter();
        // The max-file-size info also stops it and adds the size-limit toast.
        shadowRecorder().getInfoListener().onInfo(recorder(),
                MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED, 0);
        assertFalse(mModule.mMediaRecorderRecording);
        assertEquals(mActivity.getString(R.string.video_reach_size_limit),
                ShadowToast.getTextOfLatestToast());
        clickShutter();
        // An unknown recorder error stops the recording and clears mMediaRecorder.
        shadowRecorder().getErrorListener().onError(recorder(),
                MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
        assertFalse(mModule.mMediaRecorderRecording);
        assertNull(recorder());
    }

    @Test
    public void backAndTheCameraKeyStopARecording() {
        start();
        clickShutter();
        // Moved 3 s back so the stop falls outside the debounce window.
        mModule.mLastClickTime -= 3000;
        mActivity.onBackPressed();
        assertFalse(mModule.mMediaRecorderRecording);
        // Back while recording only stops the recording; a back with no recording running finishes
        // the activity.
        assertFalse(mActivity.isFinishing());
        clickShutter();
        mModule.mLastClickTime -= 3000;
        mActivity.onKeyDown(KeyEvent.KEYCODE_CAMERA,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA));
        assertFalse(mModule.mMediaRecorderRecording);
        mActivity.onBackPressed();
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void pauseStopsTheRecordingAndKeepsItsThumbnailForTheNextStart() throws Exception {
        start();
        clickShutter();
        // One byte goes into the temp file so the stop on pause has data to save.
        new FileWriter(shadowRecorder().getOutputPath()).append('v').close();
        mController.pause();
        assertFalse(mModule.mMediaRecorderRecording);
        // Pause stops the recording, drops the camera device and writes the thumbnail to
        // last_video_thumb in the files dir.
        assertNull(mModule.mCameraDevice);
        Uri video = mModule.mThumbController.getUri();
        assertTrue(new File(mActivity.getFilesDir(), "last_video_thumb").length() > 0);
        mController.stop().destroy();
        // A new activity built after destroy reads last_video_thumb back, so the thumbnail shows
        // and opens the video recorded before.
        start();
        assertTrue(shown(R.id.review_thumbnail));
        mActivity.findViewById(R.id.review_thumbnail_layout).performClick();
        assertEquals(video, shadowOf(mActivity).getNextStartedActivity().getData());
    }

    @Test
    public void captureIntentRecordsIntoItsOutputWithinItsLimitsAndReturnsIt() throws Exception {
        File output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out.mp4");
        start(new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output))
                .putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1000000L)
                .putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60)
                .putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0));
        clickShutter();
        // A file output uri reaches the recorder as a file descriptor, and the file is created.
        assertNotNull(shadowRecorder().getOutputFileDescriptor());
        assertTrue(output.exists());
        // The recorder gets the size limit minus a 10240-byte margin.
        assertEquals(1000000 - 10240, shadowRecorder().getMaxFileSize());
        // 989760 bytes at (3000000 + 128000) / 8 bytes a second: 2 whole seconds
        assertEquals(2000, shadowRecorder().getMaxDuration());
        // Quality extra 0 picks the low profile, 320 wide.
        assertEquals(320, shadowRecorder().getVideoWidth());
        clickShutter();
        assertReturnedToCaller(Uri.fromFile(output));
        mController.pause();

        // A content uri from FakeMediaStore covers the other output path: the 10 s duration limit
        // becomes 10000 ms, and no size limit is given.
        Uri content = FakeMediaStore.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                output.getParentFile(), "content.mp4", 0);
        start(new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, content)
                .putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10));
        clickShutter();
        assertEquals(10000, shadowRecorder().getMaxDuration());
        // With no stored frame size and no quality extra, the high profile's.
        assertEquals(1280, shadowRecorder().getVideoWidth());
        clickShutter();
        assertReturnedToCaller(content);
    }

    /**
     * The activity finishes with RESULT_OK and the caller's own output uri as the result data,
     * whether that uri is a file or a content uri.
     */
    private void assertReturnedToCaller(Uri video) {
        assertTrue(mActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(mActivity).getResultCode());
        assertEquals(video, shadowOf(mActivity).getResultIntent().getData());
    }

    @Test
    public void thumbnailOpensTheLastVideoElseThePicker() {
        start();
        // With no video recorded yet, the substitute view opens BaseImagePicker.
        mActivity.findViewById(R.id.review_thumbnail_substitute).performClick();
        assertEquals(BaseImagePicker.class.getName(),
                shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
        clickShutter();
        clickShutter();
        // After a recording, the thumbnail opens ViewImage on the saved row.
        mActivity.findViewById(R.id.review_thumbnail_layout).performClick();
        Intent view = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(ViewImage.class.getName(), view.getComponent().getClassName());
        assertEquals(mModule.mThumbController.getUri(), view.getData());
    }

    /** A Qrd build. */
    @Implements(Build.class)
    public static class QrdBuild {
        /**
         * Makes Build.isQrd return true. The test's Config must also instrument
         * com.ixvovo.ucam.variant, so that this shadow replaces the real method.
         */
        @Implementation
        public static boolean isQrd() {
            return true;
        }
    }

    @Test
    @Config(shadows = QrdBuild.class, instrumentedPackages = "com.ixvovo.ucam.variant")
    public void qrdTapWhileRecordingSavesASnapshotWithTheFlash() {
        start();
        clickShutter();
        // A quick tap on the preview frame at (5, 5), 50 ms from down to up, triggers a snapshot
        // while recording.
        View frame = mActivity.findViewById(R.id.frame);
        long now = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));

        // The shadow camera keeps, in mJpegCallback, the callback the module passed for the
        // picture. Calling it with a 64x48 JPEG acts as the camera's answer.
        Camera camera = mModule.mCameraDevice.getCamera();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Camera.PictureCallback callback = ReflectionHelpers.getField(camera, "mJpegCallback");
        callback.onPictureTaken(jpeg.toByteArray(), camera);
        Uri picture = mModule.mThumbController.getUri();
        // The saved picture's DATA path holds exactly the JPEG's bytes.
        String path = row(picture).getAsString(MediaStore.Images.Media.DATA);
        assertEquals(jpeg.size(), new File(path).length());
        // The flash view shows within 600 ms and is gone 600 ms later, while the recording keeps
        // running.
        idle(600);
        assertTrue(shown(R.id.flash_view));
        idle(600);
        assertFalse(shown(R.id.flash_view));
        assertTrue(mModule.mMediaRecorderRecording);
    }
}
