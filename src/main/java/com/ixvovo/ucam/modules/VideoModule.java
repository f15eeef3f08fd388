/*
 * Runs the video-recording camera mode. It configures Camera.Parameters and a CamcorderProfile for
 * the chosen frame size, drives a MediaRecorder from the shutter button, and registers finished
 * clips with the media store. A start goes from onShutterButtonClick to startVideoRecording, which
 * calls initializeRecorder to build and prepare the recorder, starts it, and begins the
 * once-per-second updateRecordingTime loop on MainHandler. Every stop (click, back, pause, storage
 * or duration limit, recorder info or error) goes through onStopVideoRecording, stopVideoRecording
 * and postStopRecord. The VideoNamer thread inserts the media-store row while the clip records, so
 * its Uri is ready at stop; mProfile, mParameters and mMediaRecorderRecording are read by nearly
 * every step.
 */
package com.ixvovo.ucam.modules;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.location.Location;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.MediaStore.Video;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixvovo.ucam.CameraActivity;
import com.ixvovo.ucam.CameraHolder;
import com.ixvovo.ucam.CameraModule;
import com.ixvovo.ucam.Const;
import com.ixvovo.ucam.R;
import com.ixvovo.ucam.compatible.CameraProfile;
import com.ixvovo.ucam.compatible.Models;
import com.ixvovo.ucam.compatible.ResolutionSize;
import com.ixvovo.ucam.compatible.params.ColorEffect;
import com.ixvovo.ucam.compatible.params.FlashMode;
import com.ixvovo.ucam.compatible.params.PictureSize;
import com.ixvovo.ucam.compatible.params.PreviewSize;
import com.ixvovo.ucam.modules.videocamera.Thumbnail;
import com.ixvovo.ucam.modules.videocamera.VideoCompatible;
import com.ixvovo.ucam.modules.videocamera.VideoUtils;
import com.ixvovo.ucam.settings.CameraSettings;
import com.ixvovo.ucam.settings.IconListPreference;
import com.ixvovo.ucam.settings.ListPreference;
import com.ixvovo.ucam.settings.PreferenceGroup;
import com.ixvovo.ucam.thumbnail.ThumbnailController;
import com.ixvovo.ucam.ui.PreviewFrameLayout;
import com.ixvovo.ucam.ui.PreviewGestures;
import com.ixvovo.ucam.ui.PreviewSurfaceView;
import com.ixvovo.ucam.ui.RotateCircleImageView;
import com.ixvovo.ucam.ui.RotateImageView;
import com.ixvovo.ucam.ui.RotateTimeTextView;
import com.ixvovo.ucam.ui.ShutterButton;
import com.ixvovo.ucam.utils.ApiHelper;
import com.ixvovo.ucam.utils.BitmapUtils;
import com.ixvovo.ucam.utils.CameraUtils;
import com.ixvovo.ucam.utils.CommentUtils;
import com.ixvovo.ucam.utils.LogUtils;
import com.ixvovo.ucam.utils.StorageUtils;
import com.ixvovo.ucam.utils.UiUtils;
import com.ixvovo.ucam.variant.Build;
import com.ixvovo.ucomm.stat.StatApi;
import com.ixvovo.ugallery.BaseImagePicker;
import com.ixvovo.ugallery.ImageGallery;
import com.ixvovo.ugallery.ViewImage;
import com.ixvovo.ugallery.util.ImageManager;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VideoModule extends BaseModule implements CameraModule,
        ShutterButton.OnShutterButtonListener, MediaRecorder.OnErrorListener,
        MediaRecorder.OnInfoListener {

    private static final String TAG = "VideoModule";

    /**
     * Path of the Camera folder under the public DCIM directory, computed once when the class is
     * loaded.
     */
    public final static String DIRECTORY = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            .toString() + "/Camera";
    /**
     * Message codes handled by MainHandler: the record-time tick, re-enabling the shutter, hiding
     * the top settings icon, and showing and then hiding the capture flash view.
     */
    private static final int UPDATE_RECORD_TIME = 1;
    private static final int ENABLE_SHUTTER_BUTTON = 2;
    private static final int UPDATE_TOP_SETTING_UI = 3;
    private static final int MSG_ADD_FLASHVIEW = 4;
    private static final int MSG_REMOVE_FLASHVIEW = 5;
    /**
     * Used both to re-enable the shutter after a click and to space out the flash view's show and
     * hide messages.
     */
    private static final long SHUTTER_BUTTON_TIMEOUT = 500L; // 500ms

    /**
     * Kinds of output Uri a capture intent can supply; initializeRecorder picks one from the Uri's
     * scheme prefix. The field is static, so its value is shared by all instances and is kept
     * between recordings.
     */
    public static final int URI_TYPE_NONE = -1;
    public static final int URI_TYPE_CONTENT = 0;
    public static final int URI_TYPE_FILE = 1;
    public static int mUriType = URI_TYPE_NONE;
    public static final String ACTION_NEW_VIDEO = "android.hardware.action.NEW_VIDEO";

    /**
     * Private and never reassigned in this class, so the value copied into
     * mOrientationCompensationAtRecordStart stays 0.
     */
    private int mOrientationCompensation = 0;

    /**
     * Passes module index 16; onShutterButtonClick chooses its statistics event by comparing
     * getId() with this same number.
     */
    protected VideoModule() {
        super(16);
    }

    /**
     * Lets subclasses run this module under their own index.
     */
    protected VideoModule(int moduleIndex) {
        super(moduleIndex);
    }

    @Override
    public String getName() {
        return "Video";
    }

    @Override
    public void init(CameraActivity activity, ViewGroup parent) {
        super.init(activity, parent);
    }

    @Override
    public void onPauseBeforeSuper() {
        // An active recording is stopped and saved before pausing. setOtherBtnVisible(true) brings
        // back the controls that were hidden at start. The VideoNamer thread is then finished,
        // which removes any media-store row it inserted that was never claimed, and
        // onResumeAfterSuper creates a new one.
        super.onPauseBeforeSuper();
        if (mMediaRecorderRecording) {
            onStopVideoRecording();
            setOtherBtnVisible(true);
        }
        VideoUtils.closeVideoFileDescriptor(mVideoFileDescriptor);

        clearVideoNamer();
        mSwitchingCamera = false;
        mSnapshotInProgress = false;
    }

    @Override
    public void onPauseAfterSuper() {
        // Stores the current thumbnail as last_video_thumb in the app's files directory before the
        // base class pauses; image capture intents skip this.
        if (!mIsImageCaptureIntent && mThumbController != null) {
            File updateFile = new File(mActivity.getFilesDir(),
                    "last_video_thumb");
            mThumbController.storeData(updateFile);
        }
        super.onPauseAfterSuper();
    }

    @Override
    public void onResumeAfterSuper() {
        // Buttons stay disabled while the base class resumes. readVideoPreferences then chooses
        // mProfile from the intent's quality extra, and a new VideoNamer is started because pause
        // finished the previous thread.
        disableAllButton();

        super.onResumeAfterSuper();

        readVideoPreferences();

        mVideoNamer = new VideoNamer();
    }

    @Override
    public boolean onBackPressed() {
        // While paused, back is consumed. While recording it acts as a shutter click that stops
        // and saves the clip. If the 3-second stop debounce rejects that click, the press is still
        // consumed and recording continues.
        if (mPaused) {
            return true;
        }
        if (mMediaRecorderRecording) {
            onShutterButtonClick();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mPaused) {
            return true;
        }
        // The camera and D-pad center keys fire the shutter only on their first event, so holding
        // a key never toggles recording repeatedly. Menu is consumed only while recording, which
        // keeps the menu from opening during a clip.
        switch (keyCode) {
        case KeyEvent.KEYCODE_CAMERA:
            if (event.getRepeatCount() == 0) {
                mShutterButton.performClick();
                return true;
            }
            break;
        case KeyEvent.KEYCODE_DPAD_CENTER:
            if (event.getRepeatCount() == 0) {
                mShutterButton.performClick();
                return true;
            }
            break;
        case KeyEvent.KEYCODE_MENU:
            return mMediaRecorderRecording;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_CAMERA:
            // Clears the shutter's pressed state and consumes the camera key release.
            mShutterButton.setPressed(false);
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Switches the controls between recording and idle. Starting posts UPDATE_TOP_SETTING_UI to
     * hide the top settings icon 100 ms later, blinks the shutter with an 800 ms flicker and
     * disables thumbnail taps. Stopping removes that pending message, so a quick stop cannot hide
     * the icon after showTopSettingsIcon has restored it. Preview gestures are turned off while
     * recording only when the platform has no zoom during recording.
     */
    private void showRecordingUI(boolean recording) {
        if (recording) {
            mHandler.sendEmptyMessageDelayed(UPDATE_TOP_SETTING_UI, 100);
            mShutterButton.startAnimation(VideoUtils
                    .createFlickerAnimation(800));
            // Emptied so the previous clip's time does not show before updateRecordingTime writes
            // the first value.
            mRecordingTimeView.setText("");
            mRecordingTimeView.setVisibility(View.VISIBLE);
            mThumbnailViewSub.setEnabled(false);
            mThumbnailLayout.setEnabled(false);

            if (!ApiHelper.HAS_ZOOM_WHEN_RECORDING) {
                if (mGestures != null) {
                    mGestures.setEnabled(false);
                }
            }
        } else {
            mHandler.removeMessages(UPDATE_TOP_SETTING_UI);
            mShutterButton.clearAnimation();
            mRecordingTimeView.setVisibility(View.GONE);
            mThumbnailViewSub.setEnabled(true);
            mThumbnailLayout.setEnabled(true);
            mActivity.showTopSettingsIcon();

            if (!ApiHelper.HAS_ZOOM_WHEN_RECORDING) {
                mGestures.setEnabled(true);
            }
        }
    }

    /**
     * startVideoRecording calls this once, and each run posts the next through UPDATE_RECORD_TIME,
     * so it ticks about once a second and stops itself once mMediaRecorderRecording is false. It
     * shows the elapsed time, or the time left during the last minute of a duration limit, and
     * stops recording when the storage estimate mRemainingTime runs out.
     */
    private void updateRecordingTime() {
        if (!mMediaRecorderRecording) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        long delta = now - mRecordingStartTime;

        // Starting a minute before reaching the max duration
        // limit, we'll countdown the remaining time instead.
        boolean countdownRemainingTime = (mMaxVideoDurationInMs != 0 && delta >= mMaxVideoDurationInMs - 60000);

        // With a 120000 ms limit the countdown begins at delta 60000. At delta 100500 this gives
        // 19500 + 999 = 20499 ms, so truncating to whole seconds rounds up and the display does
        // not hit 0 before the limit. With a limit of 60 s or less the countdown runs from the
        // start.
        long deltaAdjusted = 0;
        if (countdownRemainingTime) {
            deltaAdjusted = Math.max(0, mMaxVideoDurationInMs - delta)
                    + 999;
        }

        // Outside the countdown window deltaAdjusted is still 0, so the storage estimate is used
        // instead. With mRemainingTime 2000000 and delta 1999500 it is 500; at delta 2000000 it
        // reaches 0 and the branch below stops the clip. Inside the window deltaAdjusted is at
        // least 999, so this check never stops recording there.
        if (deltaAdjusted == 0 && mRemainingTime != 0) {
            deltaAdjusted = mRemainingTime - delta;
        }

        // Stops only when a storage estimate exists. setOtherBtnVisible receives true because
        // recording is still on at this point, which brings back the thumbnail and settings
        // buttons.
        if (mRemainingTime != 0 && deltaAdjusted <= 0) {
            setOtherBtnVisible(mMediaRecorderRecording);
            onStopVideoRecording();
        } else {
            String millisecondToTimeString = VideoUtils.millisecondToTimeString(
                    delta, false);

            if (countdownRemainingTime) {
                millisecondToTimeString = VideoUtils.millisecondToTimeString(deltaAdjusted, false);
            }

            long targetNextUpdateDelay = 1000;

            // The first three characters, "REC", are covered by the recording icon span below.
            String text = "REC  " + millisecondToTimeString;

            mRecordingTimeView.setText(text);
            // Built from the view's current text so the ImageSpan can replace characters 0 to 3.
            // The drawable needs explicit bounds, or ImageSpan would draw it with zero size.
            SpannableString sp = new SpannableString(mRecordingTimeView
                    .getText());
            Drawable d = mActivity.getResources().getDrawable(
                    R.drawable.ic_video_recording_redp);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
            sp.setSpan(span, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mRecordingTimeView.setText(sp);

            // mRecordingTimeCountsDown remembers the last color state, so the color changes only
            // once, when the countdown starts.
            if (mRecordingTimeCountsDown != countdownRemainingTime
                    && mActivity != null) {
                // Avoid setting the color on every update, do it only
                // when it needs changing.
                mRecordingTimeCountsDown = countdownRemainingTime;

                int color = mActivity.getResources().getColor(
                        countdownRemainingTime ? R.color.recording_time_remaining_text
                                : R.color.recording_time_elapsed_text);

                mRecordingTimeView.setTextColor(color);
            }

            // Aligns the next tick to the next whole second of elapsed time. At delta 2350 the
            // delay is 1000 - 350 = 650 ms, so the text changes near each second boundary instead
            // of drifting.
            long actualNextUpdateDelay = targetNextUpdateDelay
                    - (delta % targetNextUpdateDelay);
            // Ticks continue while there is no limit or the limit has not passed. After that no
            // tick is posted, and the recorder's max-duration info callback in onInfo handles the
            // stop.
            if (mMaxVideoDurationInMs == 0 || delta <= mMaxVideoDurationInMs) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(UPDATE_RECORD_TIME,
                            actualNextUpdateDelay);
                }
                mActivity.finishCamereWhenTimeout();
            }
        }
    }

    void showVideoSnapshotUI(boolean enabled) {
        // Only when the parameters report video snapshot support, and this is not a capture
        // intent, is the shutter disabled during a snapshot. JpegPictureCallback enables it again
        // by passing false.
        if (CameraUtils.isVideoSnapshotSupported(mParameters)
                && !mIsVideoCaptureIntent) {
            // Disable the shutter button while a snapshot is in progress
            mShutterButton.setEnabled(!enabled);
        }
    }

    @Override
    public void onShutterButtonFocus(boolean pressed) {
    }

    /**
     * Toggles recording. It returns early when getPowerStatus() is true, when
     * collapseCameraControls() closed open controls, or while the camera is switching. Storage is
     * refreshed before any UI change, and for a start it is also checked.
     */
    @Override
    public void onShutterButtonClick() {
        if (mActivity.getPowerStatus()) {
            return;
        }

        if (collapseCameraControls() || mSwitchingCamera) {
            return;
        }

        boolean stop = mMediaRecorderRecording;
        long delayTime;
        if (stop) {
            // Stopping is accepted only 3 seconds after the last click.
            delayTime = 3000;
        } else {
            delayTime = 1000;
        }
        // Debounce against the last accepted click: a stop needs 3000 ms and a start 1000 ms, so a
        // stop click 2500 ms after the start is ignored. mLastClickTime is updated only for
        // accepted clicks.
        if ((System.currentTimeMillis() - mLastClickTime) < delayTime) {
            return;
        }
        mLastClickTime = System.currentTimeMillis();
        mActivity.updateStorageSpaceAndHint();
        if (!stop && !checkStorage()) {
            return;
        }

        // Hides the thumbnail and settings buttons when starting and shows them when stopping.
        setOtherBtnVisible(stop);

        if (stop) {
            mShutterButton
                    .setImageResource(R.drawable.ic_control_video_mode_normal);
            onStopVideoRecording();
        } else {
            mShutterButton
                    .setImageResource(R.drawable.ic_control_video_mode_pressed);
            startVideoRecording();
            // startVideoRecording leaves mMediaRecorderRecording false on every failure (low
            // storage, recorder not prepared, start exception), so the idle icon and buttons are
            // restored here.
            if (!mMediaRecorderRecording) {
                setOtherBtnVisible(true);
                mShutterButton.setImageResource(R.drawable.ic_control_video_mode_normal);
            }

            // Sends one statistics event when getId() is 16 and another for any other index, so
            // subclasses are counted separately.
            if (getId() == 16) {
                StatApi.onEvent(getContext(), "modecapture_event",
                        "video_modelcapture_p");
            } else {
                StatApi.onEvent(getContext(), "modecapture_event",
                        "video_interface_modelcapture_p");
            }

            // The statistics map records front-camera recording as "1" and back-camera recording
            // as "0".
            Map<String, String> tempMap = new HashMap<String, String>();
            if (isFrontCamera()) {
                tempMap.put("kzipai", "1");
            } else {
                tempMap.put("kzipai", "0");
            }
            StatApi.CY_onEvent(mActivity, "Btn_record", tempMap);
        }

        // In every accepted branch the shutter is disabled, and MainHandler enables it again 500
        // ms later unless getPowerStatus() is true at that moment.
        mShutterButton.setEnabled(false);
        mHandler.sendEmptyMessageDelayed(ENABLE_SHUTTER_BUTTON,
                SHUTTER_BUTTON_TIMEOUT);
    }

    /**
     * true shows and false hides the thumbnail layout and settings button; callers pass true when
     * recording is ending and false when it is about to start.
     */
    private void setOtherBtnVisible(boolean isStop) {
        if (isStop) {
            mThumbnailLayout.setVisibility(View.VISIBLE);
            mBtnSettingView.setVisibility(View.VISIBLE);
        } else {
            mThumbnailLayout.setVisibility(View.GONE);
            mBtnSettingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initializeModuleControls() {
        // Turns off the activity's own gesture detector while this module is active.
        mActivity.setmNeedGestureDetector(false);
        // Inflates video_module into mRootView. This module is registered as the preview surface's
        // holder callback and size listener, and as the click listener for the shutter, settings
        // button and thumbnails. ThumbnailController is bound to both thumbnail views and their
        // layout. The buttons end up disabled until enableAllButton runs.
        mActivity.getLayoutInflater().inflate(R.layout.video_module, mRootView);
        mPreviewFrameLayout = (PreviewFrameLayout) mActivity
                .findViewById(R.id.frame);
        mPreviewFrameLayout.setOnSizeChangedListener(this);
        mPreviewSurfaceView = (PreviewSurfaceView) mActivity
                .findViewById(R.id.preview_surface_view);
        mCameraSurfaceHolder = mPreviewSurfaceView.getHolder();
        mPreviewSurfaceView.getHolder().addCallback(this);
        mPreviewSurfaceView.setVisibility(View.VISIBLE);
        mFlashView = (FlashView) mRootView.findViewById(R.id.flash_view);

        mShutterButton = (ShutterButton) mRootView
                .findViewById(R.id.shutter_button);
        mShutterButton.setOnShutterButtonListener(this);
        mRootView.findViewById(R.id.shutter_button_layout).setOnClickListener(
                this);

        mBtnSettingView = (RotateImageView) mRootView
                .findViewById(R.id.top_setting_button);
        mBtnSettingView.setOnClickListener(this);

        mThumbnailView = (RotateCircleImageView) mRootView
                .findViewById(R.id.review_thumbnail);
        mThumbnailViewSub = (RotateCircleImageView) mRootView
                .findViewById(R.id.review_thumbnail_substitute);
        mThumbnailViewSub.setOnClickListener(this);

        mThumbnailLayout = (RelativeLayout) mRootView
                .findViewById(R.id.review_thumbnail_layout);
        mThumbnailLayout.setOnClickListener(this);
        mThumbController = new ThumbnailController(mActivity.getResources(),
                mThumbnailView, mContentResolver);
        mThumbController.setLastImageButton(mThumbnailViewSub);
        mThumbController.setLayout((RelativeLayout) mRootView
                .findViewById(R.id.review_thumbnail_layout));

        mRecordingTimeView = (RotateTimeTextView) mRootView
                .findViewById(R.id.recording_time);

        mActivity.mSwitcherButton.setVisibility(View.VISIBLE);

        disableAllButton();
    }

    @Override
    protected void updateRotationUI(int orientation) {
        super.updateRotationUI(orientation);

        // Also rotates the recording time text to the new orientation.
        mRecordingTimeView.setOrientation(orientation);
    }

    @Override
    protected void initPreference(CameraSettings settings, PreferenceGroup group) {
        // Removes the scene, ISO, exposure, contrast, sharpness and saturation settings from the
        // video menu. Frame size is also removed for capture intents, whose size comes from
        // VideoUtils.initialVideoInterfaceFrameSize, and on one model.
        CameraSettings.removePreference(group,
                "pref_camera_scenemode_key");
        CameraSettings
                .removePreference(group, "pref_camera_iso_key");
        CameraSettings.removePreference(group,
                "pref_camera_exposure_key");
        CameraSettings.removePreference(group,
                "pref_camera_contrast_key");
        CameraSettings.removePreference(group,
                "pref_camera_sharpness_key");
        CameraSettings.removePreference(group,
                "pref_camera_saturation_key");
        if (mIsVideoCaptureIntent) {
            // Remove on-screen settings if in video capture intent.
            CameraSettings.removePreference(group,
                    "pref_video_framesize_key");
        }
        if ("U705T".equals(Models.getModel())) {
            CameraSettings.removePreference(group,
                    "pref_video_framesize_key");
        }

    }

    @Override
    protected void updateTopSettingsIcon() {
        // On one model the top settings icon depends only on flash: it is hidden for the front
        // camera, when flash modes are unavailable, or when fewer than two are supported. Other
        // models defer to the base class. While recording the icon is hidden in every case.
        if ("GT_I9000".equals(Models.getModel())) {
            boolean hasIcon = (CameraHolder.instance().isFrontCamera(
                    mCameraId)
                    || FlashMode.instance(mCameraId).getSupported(mParameters) == null || FlashMode
                    .instance(mCameraId).getSupported(mParameters).size() <= 1) ? false
                    : true;
            mActivity.updateTopSettingsIcon(hasIcon, false);
        } else {
            super.updateTopSettingsIcon();
        }

        if (mMediaRecorderRecording) {
            mActivity.hideTopSettingsIcon();
        }
    }

    @Override
    protected void startPreview() {
        super.startPreview();
        // mPreviewing records that this module has started preview; stopPreview clears it.
        mPreviewing = true;
    }

    @Override
    protected void initializeAfterCameraOpen() {
        super.initializeAfterCameraOpen();
    }

    @Override
    protected void stopPreview() {
        // The device is called only when mCameraState is nonzero, but the state is reset to 0 and
        // mPreviewing is cleared every time, so a second call does not stop the device again.
        if (mCameraDevice != null && mCameraState != 0) {
            LogUtils.debug(TAG, "stop preview");
            mCameraDevice.stopPreview();
        }
        setCameraState(0);
        mPreviewing = false;
    }

    @Override
    protected void updateCameraParametersPreference() {
        // Builds the full video parameter set in a fixed order: device-specific video keys,
        // preview size, snapshot picture size, JPEG quality, camcorder profile and flash. It then
        // writes these to the camera and reads them back, and sets frame rate, video and record
        // size keys and image adjustments on the copy it read back. It returns with nothing
        // changed if there is no camera or no parameters can be obtained.
        if (mCameraDevice == null) {
            return;
        }

        if (mParameters == null) {
            mParameters = mCameraDevice.getParameters();
            if (mParameters == null) {
                return;
            }
        }

        // Set camera parameter when include video parameter.
        setVideoCameraParmCompatible(mParameters);

        // A stored frame-size preference wins, and only in that case is the preview size set here
        // through VideoCompatible. Otherwise a default is computed: from mProfile for capture
        // intents, or from the preferences.
        String videoCapptureSize = null;
        if (mPreferences != null) {
            videoCapptureSize = mPreferences.getString(
                    "pref_video_framesize_key", null);
        }

        if (TextUtils.isEmpty(videoCapptureSize)) {
            if (mIsVideoCaptureIntent) {
                videoCapptureSize = VideoUtils.initialVideoInterfaceFrameSize(
                        mParameters, mCameraId, mProfile);
            } else {
                videoCapptureSize = VideoUtils.initialVideoFrameSize(
                        mParameters, mCameraId, mPreferences);
            }
        } else {
            String videoPreviewSize = VideoCompatible.instance()
                    .getPreviewSizeForVideo(videoCapptureSize, mParameters,
                            mCameraId).toString();
            PreviewSize.instance(mCameraId).set(mParameters,
                    new ResolutionSize(videoPreviewSize));
        }

        // Last fallback: the current preview size string is used as the video size.
        if (videoCapptureSize == null) {
            videoCapptureSize = PreviewSize.instance(mCameraId).getString(
                    mParameters);
        }
        mVideoSize = videoCapptureSize;

        // set camera parameter should recording size
        ResolutionSize videoCaptureSize = new ResolutionSize(videoCapptureSize);
        int videoWidth = videoCaptureSize.width;
        int videoHeight = videoCaptureSize.height;
        List<ResolutionSize> sizes = PictureSize.instance(mCameraId)
                .getSupported(mParameters);
        // Picks the supported picture size whose aspect ratio is closest to the video's, for
        // example 1280 / 720 ≈ 1.78, for snapshots taken during recording.
        ResolutionSize optimalSize = CommentUtils.getOptimalVideoSnapshotPictureSize(
                sizes,
                (double) videoWidth / videoHeight);

        // Fixed snapshot sizes for several models override the optimal pick. The general branch
        // applies the pick only when both of its dimensions are positive.
        if ("HUAWEI_P6_T00".equals(Models.getModel()) && videoWidth == 1920
                && videoHeight == 1088) {
            mParameters.setPictureSize(3268, 1840);
        } else if ("KYY21".equals(Models.getModel())) {
            if ((videoWidth == 640 && videoHeight == 480)
                    || (videoWidth == 320 && videoHeight == 240)) {
                mParameters.setPictureSize(640, 480);
            } else if (videoWidth == 1280 && videoHeight == 720) {
                mParameters.setPictureSize(800, 480);
            } else {
                if (optimalSize != null && optimalSize.width > 0
                        && optimalSize.height > 0) {
                    PictureSize.instance(mCameraId).set(mParameters,
                            optimalSize);
                }
            }
        } else if ("Nexus_7".equals(Models.getModel())) {
            if ((videoWidth == 1920 && videoHeight == 1080)
                    || (videoWidth == 1280 && videoHeight == 720)) {
                mParameters.setPictureSize(1024, 768);
            } else {
                mParameters.setPictureSize(720, 480);
            }
        } else if ("N1T".equals(Models.getModel())) {
            if (videoWidth == 1920 && videoHeight == 1080) {
                mParameters.setPictureSize(1920, 1080);
            } else if (videoWidth == 1280 && videoHeight == 720) {
                mParameters.setPictureSize(1280, 720);
            } else if (videoWidth == 720 && videoHeight == 480) {
                mParameters.setPictureSize(720, 480);
            }
        } else if ("QRD_8625DSDS".equals(Models.getModel())) {
            // Back camera uses a 1280x720 picture size, front camera 640x480.
            if (mCameraId == Const.CAMERA_BACK) {
                mParameters.setPictureSize(1280, 720);
            } else {
                mParameters.setPictureSize(640, 480);
            }
        } else {
            if (optimalSize != null && optimalSize.width > 0
                    && optimalSize.height > 0) {
                PictureSize.instance(mCameraId).set(mParameters, optimalSize);
                LogUtils.debug(TAG,
                        "Video snapshot size is " + optimalSize.width + "x"
                                + optimalSize.height);
            }
        }

        // If the quality lookup throws, 100 is used. The finally block applies whichever value was
        // obtained.
        int jpegQuality = 0;
        try {
            jpegQuality = CameraProfile
                    .getJpegEncodingQualityParameter(mCameraId,
                            android.media.CameraProfile.QUALITY_HIGH);
        } catch (Exception e) {
            jpegQuality = 100;
            LogUtils.error(TAG, "setJpegQuality() quality= " + jpegQuality);
        } finally {
            mParameters.setJpegQuality(jpegQuality);
        }

        // Set video frame size
        if (mProfile == null || videoWidth != mProfile.videoFrameWidth
                || videoHeight != mProfile.videoFrameHeight
                || "sp7710ga".equals(Models.getModel())) {
            // A new profile is fetched only when none exists, its frame size differs from the
            // chosen video size, or on one model, so repeated calls with the same size keep the
            // profile and any earlier edits. The frame size is then forced to the chosen width and
            // height. Some models get fixed values such as a 1072 or 1088 dimension, and models
            // for which Models.isInhon() is true are left unchanged.
            LogUtils.debug(TAG, "the video size = %dx%d", videoWidth,
                    videoHeight);
            CamcorderProfile profile = mProfile = VideoCompatible.instance().getCamcorderProfile(
                    mCameraId, videoWidth, videoHeight);

            if (profile != null) {
                if ("MX".equals(Models.getModel()) && videoWidth == 1920
                        && videoHeight == 1080) {
                    profile.videoFrameWidth = videoWidth;
                    profile.videoFrameHeight = 1072;
                } else if ("MX".equals(Models.getModel()) && videoWidth == 1080
                        && videoHeight == 720) {
                    profile.videoFrameWidth = 1088;
                    profile.videoFrameHeight = videoHeight;
                } else if ((Models.isMeizuM03X()
                        || "M031".equals(Models.getModel()) || "M040"
                            .equals(Models.getModel()))
                        && videoWidth == 1920 && videoHeight == 1080) {
                    profile.videoFrameWidth = videoWidth;
                    profile.videoFrameHeight = 1088;
                } else if (!Models.isInhon()) {
                    profile.videoFrameWidth = videoWidth;
                    profile.videoFrameHeight = videoHeight;
                }

            }
        }
        // Set flash mode.
        updateParametersFlashMode();

        // The parameters are written and then read back because the driver can adjust values. The
        // copy read back replaces mParameters unless it is null.
        if (mCameraDevice != null && mParameters != null) {
            mCameraDevice.setParameters(mParameters);
            Camera.Parameters tempParam = mCameraDevice.getParameters();
            if (tempParam != null) {

                mParameters = tempParam;
            } else {
                LogUtils.error(TAG, "Get null Parameters");
            }
        }
        // Set frame rate.
        if (mProfile != null) {
            // The preview frame rate follows the profile. One model's 176x144 profile also has its
            // bit rate set to 15000.
            if ("GT_I9300".equals(Models.getModel()) && videoWidth == 176
                    && videoHeight == 144) {
                mProfile.videoBitRate = 15000;
            }
            mParameters.setPreviewFrameRate(mProfile.videoFrameRate);
        }

        // The video-size key is written only when the driver already exposes it and
        // isSupportVideoSize does not exclude the model; one model gets a fixed 1280x720.
        if (mParameters.get("video-size") != null
                && isSupportVideoSize()) {
            if ("QRD_8625DSDS".equals(Models.getModel())) {
                mParameters.set("video-size", "1280x720");
            } else {
                mParameters.set("video-size", videoCapptureSize);
            }
        }

        // Two models also get a record-size key equal to the chosen video size; one of them only
        // when the key already exists.
        if ("SC_03D".equals(Models.getModel())) {
            mParameters.set("record-size", videoCapptureSize);
        }

        if ("KYY21".equals(Models.getModel())
                && mParameters.get("record-size") != null) {
            LogUtils.error(TAG, "get record size : " + mParameters.get("record-size"));
            LogUtils.error(TAG, "set record size : " + videoCapptureSize);
            mParameters.set("record-size", videoCapptureSize);
        }

        // Set white balance.
        updateParametersWhiteBanlance();
        // Set color
        updateParametersColorEffect();
        // Set exposure mode
        updateParamtersExposure();
        // Set contrast.
        updateParametersContrast();
        // Set Sharpness.
        updateParametersSharpness();
        // Set saturation.
        updateParametersSaturation();
        // Set antibanding
        updateCameraParametersAntibanding("NOTFOUNDERROR");

        // Logs the final parameter set.
        LogUtils.dumpParameters(mParameters);
    }

    /**
     * Applies the saved color effect only when the camera supports it. Otherwise the current
     * effect is kept, and EFFECT_NONE is reported when the parameters hold none. Returns the
     * effect in force.
     */
    protected String updateParametersColorEffect() {
        ColorEffect param = ColorEffect.instance(mCameraId);
        String colorEffect = mPreferences.getString(
                "pref_camera_coloreffect_key", param.getDefault(mParameters));
        if (CameraUtils.isSupported(colorEffect, param.getSupported(mParameters))) {
            param.set(mParameters, colorEffect);
        } else {
            colorEffect = param.get(mParameters);
            if (colorEffect == null) {
                colorEffect = Camera.Parameters.EFFECT_NONE;
            }
        }
        return colorEffect;
    }

    @Override
    protected void loadCameraPreferences() {
        // Reset preference for video camera
        CameraSettings settings = new CameraSettings(mActivity, mInitialParams,
                mCameraId, CameraHolder.instance().getCameraInfo());
        mPreferenceGroup = settings.getPreferenceGroup(R.xml.video_preferences);
        initPreference(settings, mPreferenceGroup);
    }

    @Override
    protected void onClickSwitchFlashMode() {
        // Toggles the flash list: hides it if it is showing, otherwise closes the arc settings
        // panel first so only one panel is open, then shows the video flash choices.
        if (mPreferenceGroup != null) {
            ListPreference flashPreference = mPreferenceGroup
                    .findPreference("pref_camera_video_flashmode_key");
            if (flashPreference != null) {
                if (mFlashListView.getVisibility() == View.VISIBLE) {
                    mFlashListView.setVisibility(View.GONE);
                } else {
                    if (mActivity.mArcTopSettings.isShown()) {
                        mActivity.hideArcTopSettings(true);
                    }
                    showFlashMenu(flashPreference,
                            "pref_camera_video_flashmode_key");
                }
            }
        }
    }

    @Override
    protected void updateFlashUI() {
        // Copies the icon of the current video flash setting to the activity; an icon id of -1
        // leaves the old icon in place.
        if (mPreferenceGroup != null) {
            IconListPreference flashPreference = (IconListPreference) mPreferenceGroup
                    .findPreference("pref_camera_video_flashmode_key");
            if (flashPreference != null) {
                int iconId = flashPreference.getIcon();
                if (iconId != -1) {
                    mActivity.updateFlashIcon(iconId);
                }
            }
        }
    }

    @Override
    protected int getSettingsPrefenceXml() {
        return R.xml.video_preferences_screen;
    }

    @Override
    protected void setPreviewFrameLayoutAspectRatio() {
        // Sizes the preview frame from the current preview size. The layout height is the screen
        // height and the width keeps the preview's ratio: a 1080 screen height and a 1280x720
        // preview give 1080 * 1280 / 720 = 1920. Exceptions while setting layout params are
        // ignored.
        mParameters = mParameters == null ? mCameraDevice.getParameters()
                : mParameters;
        if (mParameters == null) {
            return;
        }

        Camera.Size prevSize = mParameters.getPreviewSize();
        if (prevSize == null) {
            return;
        }

        try {
            if (mPreviewFrameLayout != null) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPreviewFrameLayout.getLayoutParams();
                if (lp != null) {
                    // Multiplying before dividing keeps integer precision.
                    lp.width = UiUtils.screenHeight() * prevSize.width / prevSize.height;
                    lp.height = UiUtils.screenHeight();
                    mPreviewFrameLayout.setLayoutParams(lp);
                }
            }
        } catch(Exception e) {
        }

        // The ratio passed to PreviewFrameLayout is inverted (720 / 1280 = 0.5625 instead of about
        // 1.78) when CommentUtils.calcNeedRevert reports it for this camera.
        if (CommentUtils.calcNeedRevert(mCameraId)) {
            if (mPreviewFrameLayout != null) {
                mPreviewFrameLayout.setAspectRatio((double) prevSize.height
                        / prevSize.width);
            }
        } else {
            if (mPreviewFrameLayout != null && prevSize != null) {
                mPreviewFrameLayout.setAspectRatio((double) prevSize.width
                        / prevSize.height);
            }
        }
    }

    @Override
    protected void updateParametersFlashMode() {
        // Uses the video-specific flash key, separate from the still-photo one, with its default
        // taken from resources.
        String flashMode = mPreferences.getString(
                "pref_camera_video_flashmode_key",
                mActivity.getString(R.string.pref_camera_video_flashmode_default));
        FlashMode.instance(mCameraId).set(mParameters, flashMode);
    }

    @Override
    protected void addTouchReceivers(PreviewGestures gestures) {
        super.addTouchReceivers(gestures);
    }

    @Override
    protected void enableAllButton() {
        super.enableAllButton();
        // The shutter stays disabled while getPowerStatus() is true, matching the early return in
        // onShutterButtonClick.
        if (!mActivity.getPowerStatus()) {
            mShutterButton.setEnabled(true);
        }
        if (mActivity.mHomePageButton != null) {
            mActivity.mHomePageButton.setEnabled(true);
        }
        mThumbnailViewSub.setEnabled(true);
    }

    @Override
    protected void disableAllButton() {
        // Disables the home button (if present), shutter and thumbnail; enableAllButton undoes
        // this.
        if (mActivity.mHomePageButton != null) {
            mActivity.mHomePageButton.setEnabled(false);
        }
        mShutterButton.setEnabled(false);
        mThumbnailViewSub.setEnabled(false);
    }

    @Override
    protected void getQuickCaptureSettings() {
        // Quick capture is always on in this module.
        mQuickCapture = true;
    }

    @Override
    public boolean onSingleTapUp(View view, int x, int y) {
        // Takes a still picture during recording, only on builds where Build.isQrd() is true. A
        // tap that is not used (wrong build, paused, snapshot pending, not recording) is consumed
        // by returning true.
        if (!Build.isQrd()) {
            return true;
        }

        if (mPaused || mSnapshotInProgress) {
            return true;
        }

        if (!mMediaRecorderRecording) {
            return true;
        }

        // Prepare for taking picture
        int rotation = calcJpegRotation(true);
        LogUtils.debug(TAG, "mJpegRotation = %d", rotation);
        mParameters.setRotation(rotation);

        Location loc = mLocationManager.getCurrentLocation();
        UiUtils.setGpsParameters(mParameters, loc, System.currentTimeMillis());

        mCameraDevice.setParameters(mParameters);
        LogUtils.debug(TAG, "Video snapshot start");
        mCameraDevice.takePicture(null, null, null, new JpegPictureCallback(
                loc));

        // When a face view exists, the capture flash view is shown 500 ms later and hidden 500 ms
        // after that, through MainHandler.
        if (mFaceView != null) {
            mHandler.sendMessageDelayed(
                    Message.obtain(mHandler, MSG_ADD_FLASHVIEW),
                    SHUTTER_BUTTON_TIMEOUT);
        }

        ResolutionSize pictureSize = PictureSize.instance(mCameraId)
                .get(mParameters);
        mImageNamer.prepareUri(mContentResolver, System.currentTimeMillis(),
                pictureSize.width, pictureSize.height, mJpegRotation);

        showVideoSnapshotUI(true);
        mSnapshotInProgress = true;
        return false;
    }

    @Override
    public void onClick(View view) {
        // Thumbnail taps open the last video. The settings button opens the arc settings, and a
        // second tap only resets isArcSetting. The shutter area acts like the shutter button. In
        // each case an open flash list is closed first.
        switch (view.getId()) {
        case R.id.review_thumbnail_layout:
        case R.id.review_thumbnail_substitute:
            if (mFlashListView.getVisibility() == View.VISIBLE) {
                mFlashListView.setVisibility(View.GONE);
            }
            viewLastVideo();
            StatApi.CY_onEvent(mActivity, "Btn_videotape");
            break;
        case R.id.top_setting_button:
            if (!isArcSetting && !mActivity.mArcTopSettings.isShown()) {
                isArcSetting = true;
                StatApi.onEvent(mActivity, "capturepage_event",
                        "parameter_capturepage_p");
                if (mFlashListView.getVisibility() == View.VISIBLE) {
                    mFlashListView.setVisibility(View.GONE);
                }
                mActivity.showArcTopSettings();
            } else {
                isArcSetting = false;
            }
            break;
        case R.id.shutter_button_layout:
            if (mFlashListView.getVisibility() == View.VISIBLE) {
                mFlashListView.setVisibility(View.GONE);
            }
            onShutterButtonClick();
            break;
        default:
            break;
        }
    }

    /**
     * Receives the snapshot JPEG, clears mSnapshotInProgress, enables the shutter again and hands
     * the bytes to savePicture; mLocation keeps the location read at tap time.
     */
    private final class JpegPictureCallback implements Camera.PictureCallback {
        Location mLocation;

        public JpegPictureCallback(Location loc) {
            mLocation = loc;
        }

        @Override
        public void onPictureTaken(byte[] jpegData, Camera camera) {
            LogUtils.debug(TAG, "onPictureTaken");
            mSnapshotInProgress = false;
            showVideoSnapshotUI(false);
            savePicture(jpegData);
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that constructs the module; all of the module's timed UI changes go through it.
     */
    private class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case UPDATE_RECORD_TIME: {
                updateRecordingTime();
                break;
            }

            case ENABLE_SHUTTER_BUTTON:
                if (!mActivity.getPowerStatus()) {
                    mShutterButton.setEnabled(true);
                }
                break;

            case UPDATE_TOP_SETTING_UI:
                mActivity.hideTopSettingsIcon();
                break;
            case MSG_ADD_FLASHVIEW: {
                // Shows the flash view and schedules its removal another 500 ms later.
                addCaptureFlashView();
                mHandler.sendMessageDelayed(
                        Message.obtain(mHandler, MSG_REMOVE_FLASHVIEW),
                        SHUTTER_BUTTON_TIMEOUT);
                break;
            }
            case MSG_REMOVE_FLASHVIEW: {
                mFlashView.setVisibility(View.GONE);
                break;
            }
            default:
                LogUtils.debug(TAG, "Unhandled message: " + msg.what);
                break;
            }
        }
    }

    boolean mPreviewing = false;

    private int mDisplayRotation;
    private VideoNamer mVideoNamer;

    /**
     * Last color state of the time text, so the color changes only on transitions.
     */
    private boolean mRecordingTimeCountsDown = false;
    protected RotateTimeTextView mRecordingTimeView;

    /**
     * Output supplied by a capture intent. When it is non-null the recorder writes to it, and
     * addVideoToMediaStore skips registration.
     */
    protected ParcelFileDescriptor mVideoFileDescriptor;
    protected FileDescriptor mCameraVideoFileDescriptor;
    /**
     * Path of the saved clip. It is copied from mVideoFilename after a successful stop and
     * replaced by the final path after the rename in addVideoToMediaStore; a file Uri from an
     * intent also sets it.
     */
    protected String mCurrentVideoFilename;
    /**
     * Uri of the current clip: the caller's EXTRA_OUTPUT for capture intents, otherwise the row
     * taken from VideoNamer; returned to the caller by doReturnToCaller.
     */
    protected Uri mCurrentVideoUri;
    /**
     * Media-store values for one clip, created in generateVideoFilename and dropped at the end of
     * addVideoToMediaStore.
     */
    protected ContentValues mCurrentVideoValues;

    /**
     * Encoder settings used by initializeRecorder. Set by readVideoPreferences, and replaced in
     * updateCameraParametersPreference when the frame size no longer matches.
     */
    protected CamcorderProfile mProfile;

    // The video duration limit. 0 means no limit.
    private int mMaxVideoDurationInMs;

    // current video filename: file path
    private String mVideoFilename;

    /**
     * Non-null from a successful initializeRecorder until releaseMediaRecorder.
     * startVideoRecording treats a null value after initializeRecorder as a failed prepare.
     */
    private MediaRecorder mMediaRecorder;

    /**
     * Orientation captured when the recorder is prepared; showAlert rotates the thumbnail back by
     * this amount.
     */
    private int mOrientationCompensationAtRecordStart;

    /**
     * Cleared when setOrientationHint throws.
     */
    boolean mSupportRecorderOrientationHint = true;

    /**
     * Blocks shutter clicks while set; reset on pause.
     */
    private boolean mSwitchingCamera;
    private boolean mSnapshotInProgress = false;

    private final Handler mHandler = new MainHandler();

    protected long mRecordingStartTime;
    protected long mRecordingStopTime;

    /**
     * Estimated milliseconds of recording that free storage allows, or 0 when unknown;
     * updateRecordingTime stops recording when that time has passed.
     */
    private long mRemainingTime;

    /**
     * Result of CommentUtils.calculateSDSize; only index 1 is read, and only when the array has at
     * least two entries.
     */
    private long[] mRemainingStorage;

    /**
     * Background thread that inserts the media-store row for a clip while it records. The owner
     * calls prepareUri with the values, the thread inserts and stores mUri, and getUri blocks
     * until that insert is done and then takes the Uri. All fields are guarded by the object's
     * monitor, which run holds except while waiting. A Uri that was prepared but never taken is
     * deleted before the next insert and when finish ends the thread.
     */
    private static class VideoNamer extends Thread {
        private boolean mRequestPending;
        private ContentResolver mResolver;
        private ContentValues mValues;
        private boolean mStop;

        private Uri mUri;

        public VideoNamer() {
            // The thread starts as soon as it is constructed.
            start();
        }

        /**
         * Copies the values so later changes by the caller do not reach the insert. A second call
         * made before the thread handles the first one replaces the earlier request.
         */
        public synchronized void prepareUri(ContentResolver resolver,
                ContentValues values) {
            mRequestPending = true;
            mResolver = resolver;
            mValues = new ContentValues(values);
            notifyAll();
        }

        /**
         * Waits until no request is pending; interrupts are swallowed and the wait continues. mUri
         * is nulled after reading so cleanOldUri will not delete a row that was handed out.
         * Returns null if the insert failed or no request was made.
         */
        public synchronized Uri getUri() {
            while (mRequestPending) {
                try {
                    wait();
                } catch (InterruptedException ex) {
                }
            }
            Uri uri = mUri;
            mUri = null;
            return uri;
        }

        /**
         * Thread's main loop
         */
        @Override
        public synchronized void run() {
            // Because run is synchronized, wait() releases the monitor so prepareUri, getUri and
            // finish can enter.
            while (true) {
                if (mStop) {
                    break;
                }

                if (!mRequestPending) {
                    try {
                        wait();
                    } catch (InterruptedException ex) {
                        // Ignore those exceptions.
                    }
                    continue;
                }

                // Deletes an unclaimed row from the previous request before inserting, so an
                // abandoned clip leaves no empty entry.
                cleanOldUri();

                generateUri();

                mRequestPending = false;
                // Wakes any getUri caller waiting for this insert.
                notifyAll();
            }
            // After finish, removes a row that was never claimed.
            cleanOldUri();
        }

        public synchronized void finish() {
            mStop = true;
            notifyAll();
        }

        /**
         * Inserts into the external video table and falls back to the internal one when the first
         * insert throws or returns null; mUri stays null if both fail.
         */
        private void generateUri() {
            Uri videoTable = Uri
                    .parse("content://media/external/video/media");
            try {
                mUri = mResolver.insert(videoTable, mValues);
            } catch (Exception e) {
                mUri = null;
                e.printStackTrace();
            }

            if (mUri == null) {
                try {
                    videoTable = Uri
                            .parse("content://media/internal/video/media");
                    mUri = mResolver.insert(videoTable, mValues);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private void cleanOldUri() {
            if (mUri == null) {
                return;
            }

            mResolver.delete(mUri, null, null);
            mUri = null;
        }
    }

    /**
     * Names the clip from the current time using the video_file_name_format pattern, and picks the
     * extension and MIME type from the output format. The recorder writes to the path plus .tmp,
     * while the DATA column already holds the final path; addVideoToMediaStore renames the file
     * after the stop. The values go to VideoNamer at once, so the row insert overlaps the
     * recording. mProfile must be set for the resolution entry.
     */
    private void generateVideoFilename(int outputFileFormat) {
        long dateTaken = System.currentTimeMillis();
        String title = createName(dateTaken);
        String filename = title
                + VideoUtils.convertOutputFormatToFileExt(outputFileFormat);
        String mime = VideoUtils.convertOutputFormatToMimeType(outputFileFormat);
        String path = StorageUtils.getImageDirectory() + '/' + filename;

        String tmpPath = path + ".tmp";

        // Only an initial capacity: six keys are set here, and SIZE and DURATION may be added
        // after the stop.
        mCurrentVideoValues = new ContentValues(7);
        mCurrentVideoValues.put(Video.Media.TITLE, title);

        mCurrentVideoValues.put(Video.Media.DISPLAY_NAME, filename);
        mCurrentVideoValues.put(Video.Media.DATE_TAKEN, dateTaken);
        mCurrentVideoValues.put(Video.Media.MIME_TYPE, mime);
        mCurrentVideoValues.put(Video.Media.DATA, path);
        mCurrentVideoValues.put(Video.Media.RESOLUTION,
                Integer.toString(mProfile.videoFrameWidth) + "x"
                + Integer.toString(mProfile.videoFrameHeight));
        mVideoNamer.prepareUri(mContentResolver, mCurrentVideoValues);
        mVideoFilename = tmpPath;
        LogUtils.debug(TAG, "New video filename: " + mVideoFilename);
    }

    // Builds the video title from the capture time.
    @Override
    protected String createName(long dateTaken) {
        // Locale.US keeps the digits in the generated title ASCII whatever the device locale.
        Date date = new Date(dateTaken);
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                mActivity.getString(R.string.video_file_name_format),
                Locale.US);

        return dateFormat.format(date);
    }

    /**
     * Creates and prepares mMediaRecorder for one clip, and leaves it null if prepare fails. For a
     * capture intent it opens the caller's EXTRA_OUTPUT Uri for read-write and takes limits from
     * the intent. The setter calls follow MediaRecorder's required order: camera and sources,
     * output format, encoders and sizes, output file and limits, then prepare.
     */
    @SuppressLint("NewApi")
    private void initializeRecorder() {
        LogUtils.debug(TAG, "initializeRecorder");
        if (mCameraDevice == null) {
            return;
        }

        if (mMediaRecorderRecording) {
            return;
        }

        Intent intent = mActivity.getIntent();
        Bundle myExtras = intent.getExtras();

        long requestedSizeLimit = 0;
        VideoUtils.closeVideoFileDescriptor(mVideoFileDescriptor);
        if (mIsVideoCaptureIntent && myExtras != null) {
            Uri saveUri = (Uri) myExtras.getParcelable(MediaStore.EXTRA_OUTPUT);
            if (saveUri != null) {
                try {
                    mVideoFileDescriptor = mContentResolver
                            .openFileDescriptor(saveUri, "rw");
                    mCameraVideoFileDescriptor = mVideoFileDescriptor
                            .getFileDescriptor();
                    mCurrentVideoUri = saveUri;
                    // The scheme prefix sets mUriType; only a file Uri also sets
                    // mCurrentVideoFilename from its path.
                    if (mCurrentVideoUri.toString().startsWith("content://")) {
                        mUriType = URI_TYPE_CONTENT;
                    } else if (mCurrentVideoUri.toString().startsWith("file://")) {
                        mUriType = URI_TYPE_FILE;
                        mCurrentVideoFilename = saveUri.getPath();
                    }
                } catch (FileNotFoundException ex) {
                    LogUtils.debug(TAG, ex.toString());
                }
            }
            if (intent.hasExtra(MediaStore.EXTRA_SIZE_LIMIT)) {
                requestedSizeLimit = intent.getLongExtra(
                        MediaStore.EXTRA_SIZE_LIMIT, 0);
                if (requestedSizeLimit > 0) {
                    // Keeps 10 KB (10240 bytes) of the caller's limit in reserve.
                    requestedSizeLimit -= 10 * 1024; // Reserve 10k
                }
            }
            if (requestedSizeLimit > 0) {
                // Converts the size limit to a duration at (video + audio bit rate) / 8 bytes per
                // second. A 1000000-byte limit minus 10240 is 989760; at 384000 + 12200 bit/s
                // (49525 bytes/s) integer division gives 19 s, so 19000 ms. Truncation happens
                // before the multiplication by 1000, so the limit is in whole seconds.
                mMaxVideoDurationInMs = (int) (requestedSizeLimit
                        / ((mProfile.videoBitRate + mProfile.audioBitRate) / 8) * 1000);
            } else if (intent.hasExtra(MediaStore.EXTRA_DURATION_LIMIT)) {
                int seconds = intent.getIntExtra(
                        MediaStore.EXTRA_DURATION_LIMIT, 0);
                mMaxVideoDurationInMs = seconds * 1000;
            }

            // For requests marked mms on devices that VideoCompatible flags by manufacturer, the
            // maxfilesize extra becomes the size limit and the duration is capped at 30 s. A
            // missing extra gives -1, which the positive check below ignores.
            if (intent.hasExtra("RequestedFrom")) {
                String requestedFrom = intent.getStringExtra("RequestedFrom");
                if (VideoCompatible.instance().mIsHTCManufacturer
                        && requestedFrom.equalsIgnoreCase("mms")) {
                    requestedSizeLimit = intent.getIntExtra("maxfilesize", -1);
                    mMaxVideoDurationInMs = 30 * 1000;
                }
            }
        }

        // Discards a recorder left from an earlier attempt before building a new one.
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        mMediaRecorder = new MediaRecorder();
        // The preview surface is attached, then the camera is unlocked so MediaRecorder can use
        // it; stopVideoRecording locks it again.
        setupMediaRecorderPreviewDisplay();
        mCameraDevice.unlock();
        mMediaRecorder.setCamera(mCameraDevice.getCamera());
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        // Audio is recorded when the mute preference is "off"; otherwise setMuteRecord is called.
        // Devices flagged with mNeedSetAudioParameters still get a microphone source and audio
        // encoder settings. A failing setAudioSource is ignored.
        boolean audioRecord = mPreferences.getString(
                "pref_video_mute_key",
                mActivity.getResources().getString(R.string.pref_video_mute_default))
                .equalsIgnoreCase("off");
        if (!audioRecord) {
            mShutterSound.setMuteRecord();
        }
        if (audioRecord || VideoCompatible.instance().mNeedSetAudioParameters) {
            try {
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            } catch (RuntimeException e) {
            }
        }

        LogUtils.debug(TAG, "set fileFormat = " + mProfile.fileFormat
                + ", videoFrameRate = " + mProfile.videoFrameRate
                + ", VideoSize = " + mProfile.videoFrameWidth + "x"
                + mProfile.videoFrameHeight + ", videoBitRate = "
                + mProfile.videoBitRate + ", videoCodec = " + mProfile.videoCodec);
        // Output format must be set after the sources and before the encoders, frame rate, size
        // and bit rate.
        mMediaRecorder.setOutputFormat(mProfile.fileFormat);
        mMediaRecorder.setVideoFrameRate(mProfile.videoFrameRate);
        mMediaRecorder.setVideoSize(mProfile.videoFrameWidth,
                mProfile.videoFrameHeight);
        mMediaRecorder.setVideoEncodingBitRate(mProfile.videoBitRate);
        mMediaRecorder.setVideoEncoder(mProfile.videoCodec);
        if (audioRecord || VideoCompatible.instance().mNeedSetAudioParameters) {
            mMediaRecorder.setAudioEncodingBitRate(mProfile.audioBitRate);
            mMediaRecorder.setAudioChannels(mProfile.audioChannels);
            mMediaRecorder.setAudioSamplingRate(mProfile.audioSampleRate);
            mMediaRecorder.setAudioEncoder(mProfile.audioCodec);
        }

        // A value of 0 means no duration limit for MediaRecorder.
        mMediaRecorder.setMaxDuration(mMaxVideoDurationInMs);
        setRecordLocation();

        // The caller's descriptor takes precedence. Otherwise a new .tmp path is generated, which
        // also starts the media-store insert.
        if (mVideoFileDescriptor != null) {
            mMediaRecorder.setOutputFile(mVideoFileDescriptor
                    .getFileDescriptor());
        } else {
            generateVideoFilename(mProfile.fileFormat);
            mMediaRecorder.setOutputFile(mVideoFilename);
        }

        // Leaves 50000000 bytes of storage free. Since checkStorage requires more than 60000000, a
        // started clip has over 10000000 bytes of room: 60000001 free gives 10000001. A smaller
        // positive limit from the intent replaces this value.
        long maxFileSize = mActivity
                .getStorageSpace() - 50000000L;
        if (requestedSizeLimit > 0 && requestedSizeLimit < maxFileSize) {
            maxFileSize = requestedSizeLimit;
        }

        try {
            mMediaRecorder.setMaxFileSize(maxFileSize);
        } catch (RuntimeException exception) {
            // Ignore failure of setMaxFileSize.
        }
        // Mirroring corrections for front cameras. A vertical mirror maps r to (360 - r) % 360, so
        // 90 becomes 270 and 0 stays 0. A full mirror adds 180, so 90 becomes 270 and 270 becomes
        // 90.
        mJpegRotation = calcJpegRotation(false);
        if (VideoCompatible.instance().mIsFrontVerticalMirror
                && mCameraId == Const.CAMERA_FRONT) {
            mJpegRotation = (360 - mJpegRotation) % 360;
        } else if (VideoCompatible.instance().mIsFrontAllMirror
                && mCameraId == Const.CAMERA_FRONT) {
            mJpegRotation = (mJpegRotation + 180 + 360) % 360;
        }

        try {
            // Devices flagged by VideoCompatible skip the orientation hint. If the call throws,
            // the hint is marked unsupported and preparation goes on.
            if (!VideoCompatible.instance().mIsMotoManufacturer) {
                LogUtils.debug(TAG, "set Orientation Hint : " + mJpegRotation);
                mMediaRecorder.setOrientationHint(mJpegRotation);
            }
        } catch (Throwable e) {
            LogUtils.debug(TAG, "failed to setOrientationHint!");
            mSupportRecorderOrientationHint = false;
        }

        mOrientationCompensationAtRecordStart = mOrientationCompensation;
        try {
            // A failed prepare releases the recorder and nulls it, which startVideoRecording
            // checks.
            mMediaRecorder.prepare();
        } catch (IOException e) {
            LogUtils.debug(TAG, "prepare failed for " + mVideoFilename, e);
            releaseMediaRecorder();
        }

        if (mMediaRecorder != null) {
            // Listeners are registered only on a prepared recorder; stopVideoRecording removes
            // them again before stopping.
            mMediaRecorder.setOnErrorListener(this);
            mMediaRecorder.setOnInfoListener(this);
        }

    }

    @SuppressWarnings("deprecation")
    private void setupMediaRecorderPreviewDisplay() {
        // On two models the preview is restarted asynchronously and the camera state set to 1
        // before the surface goes to the recorder; other models hand over the current preview
        // surface directly.
        if ("sp7710ga".equals(Models.getModel())
                || "msm8660_surf".equals(Models.getModel())) {
            stopPreview();
            mCameraDevice.startPreviewAsync();
            mPreviewing = true;
            mMediaRecorder.setPreviewDisplay(mPreviewSurfaceView.getHolder()
                    .getSurface());
            setCameraState(1);
        } else {
            mMediaRecorder.setPreviewDisplay(mPreviewSurfaceView.getHolder()
                    .getSurface());
        }
    }

    @SuppressLint("NewApi")
    private void setRecordLocation() {
        @SuppressWarnings("unused")
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
    }

    /**
     * Starts a clip: checks storage, estimates mRemainingTime from free space, prepares the
     * recorder, updates UI and sound, then starts. The recording flag and start time are set only
     * after start() succeeds, so the tick loop and stop logic see a running clip only when the
     * recorder actually runs.
     */
    private void startVideoRecording() {
        mActivity.updateStorageSpaceAndHint();
        if (!checkStorage()) {
            return;
        }

        mRemainingStorage = CommentUtils.calculateSDSize(mActivity);
        if (mRemainingStorage != null && mRemainingStorage.length > 1
                && mProfile != null) {
            // With 3024000000 at index 1 and 12000000 + 96000 bit/s (1512000 bytes/s), this gives
            // 2000 s, i.e. 2000000 ms. Integer division truncates to whole seconds before the
            // multiplication.
            mRemainingTime = (mRemainingStorage[1] / ((mProfile.videoBitRate + mProfile.audioBitRate) / 8)) * 1000;
        }
        // Cleared so a previous clip's Uri is never reused; initializeRecorder sets it again for
        // capture intents with an output Uri.
        mCurrentVideoUri = null;
        initializeRecorder();
        if (mMediaRecorder == null) {
            return;
        }

        mActivity.enabledTopIcon(false);
        mShutterSound.pauseMusic();
        mShutterSound.playRecordSound();
        showRecordingUI(true);

        try {
            LogUtils.debug(TAG, "start video recording");
            mMediaRecorder.start();
        } catch (RuntimeException e) {
            // On a failed start the camera is locked back, music resumes and the idle UI returns;
            // mMediaRecorderRecording stays false, which onShutterButtonClick checks.
            LogUtils.debug(TAG, "Could not start media recorder. ", e);
            releaseMediaRecorder();
            mCameraDevice.lock();
            mShutterSound.resumeMusic();
            showRecordingUI(false);
            return;
        }

        if (ApiHelper.HAS_ZOOM_WHEN_RECORDING) {
            // Re-reads the parameters after start when zoom is allowed during recording, so later
            // zoom changes build on the values in force while recording.
            mParameters = mCameraDevice.getParameters();
        }

        mMediaRecorderRecording = true;
        mRecordingStartTime = SystemClock.uptimeMillis();
        // The stop time starts equal to the start time, so a duration computed before a real stop
        // is 0; addVideoToMediaStore logs that and leaves DURATION out.
        mRecordingStopTime = mRecordingStartTime;
        updateRecordingTime();
        keepScreenOnAwhile();
        mActivity.removeTimeoutMessage();
    }

    @Override
    protected boolean checkStorage() {
        // Fails at 60000000 bytes of free space or less. The low-space toast is shown only when
        // the activity is not already showing its own hint; false is returned either way.
        boolean hasEnoughStorage = true;
        long remainingStorageSpace = mActivity.getStorageSpace();
        if (remainingStorageSpace <= 60000000L) {
            LogUtils.debug(TAG, "Not enough space or storage not ready. remaining= %d",
                    remainingStorageSpace);
            if (mActivity.isHintShowed()) {
                hasEnoughStorage = false;
            } else {
                Toast.makeText(mActivity, R.string.spaceIsLow_content,
                        Toast.LENGTH_LONG).show();
                hasEnoughStorage = false;
            }
        }
        return hasEnoughStorage;
    }

    // Try to start play the video if possible.
    private void startPlayVideoActivity() {
        // Without a thumbnail Uri the gallery picker opens. Otherwise an ACTION_VIEW intent with
        // the MIME type of mProfile's output format is sent, and if no player exists a toast is
        // shown.
        if (mThumbController == null || mThumbController.getUri() == null) {
            ImageGallery.showImagePicker(mActivity, BaseImagePicker.class,
                    "normal");
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(mThumbController.getUri(),
                        VideoUtils.convertOutputFormatToMimeType(mProfile.fileFormat));
                mActivity.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(
                        mActivity,
                        mActivity
                                .getString(R.string.text_video_no_media_player),
                        Toast.LENGTH_SHORT).show();
                LogUtils.debug(TAG, "Couldn't view video " + mCurrentVideoUri, ex);
            }
        }
    }

    private void viewLastVideo() {
        // Disables the buttons, then opens the in-app viewer on the last clip. It passes list
        // parameters for all images and videos in the storage bucket, newest first, and uses
        // FLAG_ACTIVITY_CLEAR_TOP. Without a Uri it falls back to startPlayVideoActivity.
        disableAllButton();
        Uri uri = mThumbController.getUri();
        if (uri == null) {
            startPlayVideoActivity();
            return;
        }
        String bucketId = StorageUtils.getImageBucketId();
        ImageManager.ImageListParam param = ImageManager.getImageListParam(
                ImageManager.DataLocation.ALL, ImageManager.INCLUDE_VIDEOS,
                ImageManager.SORT_DESCENDING, bucketId);
        Intent intent = new Intent();
        intent.setClass(mActivity, ViewImage.class);
        intent.putExtra("extra_image_entry", "normal");
        intent.putExtra("extra_image_bucket_id", bucketId);
        intent.putExtra("videoView", true);
        intent.putExtra("extra_image_list", param);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setData(uri);
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Ignore exception
        }
    }

    private void onStopVideoRecording() {
        // The shared stop path. It resets the shutter and top icons, stops and saves, resumes
        // music and restarts the activity's timeout. For a capture intent it returns the result
        // and finishes the activity.
        if (mShutterButton != null) {
            mShutterButton
                    .setImageResource(R.drawable.ic_control_video_mode_normal);
        }
        updateTopSettingsIcon();
        boolean fail = stopVideoRecording();
        mShutterSound.resumeMusic();
        mActivity.sendTimeoutMessage();
        if (mIsVideoCaptureIntent) {
            doReturnToCaller(!fail);
        }
    }

    private boolean stopVideoRecording() {
        boolean fail = false;
        // Listeners are removed before stop() so no info or error callback can re-enter the stop
        // path while stopping. MediaRecorder.stop() throws when no valid data was recorded; then
        // the temp file is deleted and failure is reported.
        if (mMediaRecorderRecording) {
            try {
                mRecordingStopTime = SystemClock.uptimeMillis();
                mMediaRecorder.setOnErrorListener(null);
                mMediaRecorder.setOnInfoListener(null);
                mMediaRecorder.stop();
                if (mVideoFilename != null) {
                    mCurrentVideoFilename = mVideoFilename;
                }
            } catch (RuntimeException e) {
                LogUtils.debug(TAG, "stop fail", e);
                if (mVideoFilename != null) {
                    VideoUtils.deleteVideoFile(mVideoFilename);
                }
                fail = true;
            }

            mShutterSound.playRecordSound();
            mMediaRecorderRecording = false;
            mShutterSound.resetMuteRecord();
            keepScreenOnAwhile();
        }

        // These steps run even when nothing was recording. The recorder is released, the camera
        // state set to 1 and the camera locked so the app takes it back from MediaRecorder, and
        // the idle UI is shown. Parameters are re-read only when not paused.
        releaseMediaRecorder();
        setCameraState(1);
        mCameraDevice.lock();
        showRecordingUI(false);
        postStopRecord(fail);
        if (!mPaused) {
            mParameters = mCameraDevice.getParameters();
        }

        return fail;
    }

    protected void postStopRecord(boolean fail) {
        // On success the clip is registered and the thumbnail updated. Then a few models stop
        // preview, and preview is restarted when VideoUtils reports it is needed.
        if (!fail) {
            addVideoToMediaStore();
            updateLastVideo(mCurrentVideoFilename, mCurrentVideoUri);
        }

        if ("QRD_8625DSDS".equals(Models.getModel())
                || "msm8660_surf".equals(Models.getModel())
                || "SM_N900S".equals(Models.getModel())) {
            stopPreview();
        }
        if (VideoUtils.isNeedStartPreviewAfterRecording()) {
            startPreview();
        }
    }

    protected boolean addVideoToMediaStore() {
        boolean fail = false;
        // Only clips written to the generated temp file are registered; caller-supplied
        // descriptors are left alone. SIZE and a positive DURATION are added, and getUri blocks
        // until VideoNamer's insert is done. The .tmp file is renamed to the DATA path, the row is
        // updated and ACTION_NEW_VIDEO is broadcast. If the rename fails, mCurrentVideoFilename
        // keeps the temp path. Any exception clears the Uri and filename.
        if (mVideoFileDescriptor == null) {
            mCurrentVideoValues.put(Video.Media.SIZE,
                    new File(mCurrentVideoFilename).length());
            long duration = mRecordingStopTime - mRecordingStartTime;
            if (duration > 0) {
                mCurrentVideoValues.put(Video.Media.DURATION, duration);
            } else {
                LogUtils.debug(TAG, "Video duration <= 0 : " + duration);
            }
            try {
                mCurrentVideoUri = mVideoNamer.getUri();
                String loc_fileName = mCurrentVideoValues
                        .getAsString(MediaStore.Images.Media.DATA);
                if (new File(mCurrentVideoFilename).renameTo(new File(
                        loc_fileName))) {
                    mCurrentVideoFilename = loc_fileName;
                }

                mContentResolver.update(mCurrentVideoUri, mCurrentVideoValues,
                        null, null);

                mActivity.sendBroadcast(new Intent(ACTION_NEW_VIDEO,
                        mCurrentVideoUri));
            } catch (Exception e) {
                LogUtils.debug(TAG, "failed to add video to media store", e);
                mCurrentVideoUri = null;
                mCurrentVideoFilename = null;
                fail = true;
            } finally {
                LogUtils.debug(TAG, "Current video URI: " + mCurrentVideoUri);
            }
        }

        // The values belong to one clip and are dropped whether or not registration worked.
        mCurrentVideoValues = null;
        return fail;
    }

    private void releaseMediaRecorder() {
        // Leaves the recorder alone when it is null but clears mVideoFilename every time, so
        // stopVideoRecording copies the name into mCurrentVideoFilename before calling this.
        LogUtils.debug(TAG, "Releasing media recorder.");
        if (mMediaRecorder != null) {
            VideoUtils.cleanupEmptyFile(mVideoFilename);
            mVideoFilename = null;
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;

        }
        mVideoFilename = null;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // When the recorder hits its duration or file-size limit, the normal stop path runs. The
        // size case also shows a toast, even if recording had already ended.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            if (mMediaRecorderRecording) {
                setOtherBtnVisible(mMediaRecorderRecording);
                onStopVideoRecording();
            }
        } else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            if (mMediaRecorderRecording) {
                setOtherBtnVisible(mMediaRecorderRecording);
                onStopVideoRecording();
            }
            Toast.makeText(mActivity, R.string.video_reach_size_limit,
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        // Only MEDIA_RECORDER_ERROR_UNKNOWN is handled: the clip is stopped, the controls are
        // shown and the storage info is refreshed.
        if (what == MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN) {
            setOtherBtnVisible(true);
            onStopVideoRecording();
            mActivity.updateStorageSpaceAndHint();
        }
    }

    private void readVideoPreferences() {
        boolean videoQualityHigh = true;

        // Check if the video recording quality is set to low.
        // A quality extra of 0 or less selects the low profile and any positive value the high
        // one; no extra means high.
        Intent intent = mActivity.getIntent();
        if (intent.hasExtra(MediaStore.EXTRA_VIDEO_QUALITY)) {
            int extraVideoQuality = intent.getIntExtra(
                    MediaStore.EXTRA_VIDEO_QUALITY, 0);
            if (extraVideoQuality > 0) {
                videoQualityHigh = true;
            } else {
                videoQualityHigh = false;
            }
        }

        // This profile may later be replaced in updateCameraParametersPreference when the chosen
        // frame size differs from it.
        mProfile = VideoCompatible.instance().getCamcorderProfile(mCameraId, videoQualityHigh);
    }

    private void doReturnToCaller(boolean valid) {
        // Sets RESULT_OK with the clip Uri, or RESULT_CANCELED with an empty intent, and finishes
        // the activity.
        Intent resultIntent = new Intent();
        if (valid) {
            resultIntent.setData(mCurrentVideoUri);
        }
        mActivity.setResult(valid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, resultIntent);
        mActivity.finish();
    }

    private void showAlert() {
        // Builds a thumbnail of the clip at the preview frame width, from the caller's descriptor
        // when present, then rotates it back by the orientation captured at record start and
        // mirrors it for a front-facing camera.
        Bitmap bitmap = null;
        if (mVideoFileDescriptor != null) {
            bitmap = Thumbnail.createVideoThumbnailBitmap(
                    mVideoFileDescriptor.getFileDescriptor(),
                    mPreviewFrameLayout.getWidth());
        } else if (mCurrentVideoFilename != null) {
            bitmap = Thumbnail.createVideoThumbnailBitmap(
                    mCurrentVideoFilename, mPreviewFrameLayout.getWidth());

        }
        if (bitmap != null) {
            CameraHolder.CameraInfo[] infos = CameraHolder.instance().getCameraInfo();
            boolean mirror = (infos[mCameraId].facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
            BitmapUtils.rotateAndMirror(bitmap, -mOrientationCompensationAtRecordStart,
                    mirror);
        }
    }

    @SuppressWarnings("unused")
    private void hideAlert() {
    }

    private void clearVideoNamer() {
        // Stops the naming thread so its unclaimed row is deleted, and drops the reference.
        if (mVideoNamer != null) {
            mVideoNamer.finish();
            mVideoNamer = null;
        }
    }

    private void updateLastVideo(String path, Uri uri) {
        // Thumbnail from the saved file, or a 96x96 black placeholder when there is no path or
        // extraction fails. Model-specific rotations correct the orientation before the controller
        // shows it with animation.
        Bitmap bitmap = path == null ? null : ThumbnailUtils
                .createVideoThumbnail(path,
                        MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_4444);
            bitmap.eraseColor(Color.BLACK);
        }
        if (!VideoUtils.getOrientationRecordable()) {
            if ("ISW11M".equals(Models.getModel()) && isFrontCamera()) {
                bitmap = BitmapUtils.rotate(bitmap, 270);
            } else {
                bitmap = BitmapUtils.rotate(bitmap, 90);
            }
        }
        if ("GT_S6358".equals(Models.getModel())
                || "IS03".equals(Models.getModel())
                || "L_04C".equals(Models.getModel())) {
            bitmap = BitmapUtils.rotate(bitmap, 90);
        }
        if ("HTC_Flyer_P512".equals(Models.getModel()) && isFrontCamera()) {
            bitmap = BitmapUtils.rotate(bitmap, 180);
        }
        mThumbController.setData(uri, bitmap, true);
    }

    @Override
    protected void setLastPictureThumb(Uri uri, Bitmap bitmap) {
        // Applies the same orientation correction as updateLastVideo unless the image comes from a
        // file, shows the thumbnail, then deletes any stored last_image_thumb file.
        if (mThumbController != null) {
            if (!VideoUtils.getOrientationRecordable() && !mImageManager.isFromFile()) {
                if ("ISW11M".equals(Models.getModel()) && isFrontCamera()) {
                    bitmap = BitmapUtils.rotate(bitmap, 270);
                } else {
                    bitmap = BitmapUtils.rotate(bitmap, 90);
                }
            }

            mThumbController.setData(uri, bitmap, mNeedThumbnailAnim);
            File updateFile = new File(mActivity.getFilesDir(),
                    "last_image_thumb");
            if (updateFile.exists() && updateFile.isFile()) {
                updateFile.delete();
            }
        }
    }

    // Applies device-specific camera parameters for video recording.
    @SuppressWarnings("deprecation")
    private void setVideoCameraParmCompatible(Camera.Parameters para) {
        // Sets only driver keys suited to video recording on the parameter object.
        // updateCameraParametersPreference passes mParameters, so the lines that write mParameters
        // directly touch the same object.
        if (para == null) {
            return;
        }

        if (VideoCompatible.isBeforeICS()) {
            para.set("record-size", "");
        }

        if (VideoCompatible.instance().mIsHTCManufacturer) {// HTC
            // devices
            para.set("enable-caf", "off");
        } else if (VideoCompatible.instance().mIsMotoManufacturer) { // MOTO
            // devices
            para.set("mode", "video-mode");
            para.set("video-mode", "auto");
        }

        // Exactly one mode key is set, checked in order: cam-mode (0, 2 or 1 depending on model
        // lists and isSupportedCamMode), else nv-mode-hint, else camera-mode for specific cases.
        if (para.get("cam-mode") != null) {
            if ("DOOV_D50".equals(Models.getModel())
                    || "DOOV_D9".equals(Models.getModel())
                    || "W960".equals(Models.getModel())
                    || "V976".equals(Models.getModel())
                    || "V981".equals(Models.getModel())
                    || "K723".equals(Models.getModel())
                    || "2013022".equals(Models.getModel())
                    || "vivo_S7".equals(Models.getModel())
                    || "ThL_W11".equals(Models.getModel())
                    || "AMOI_N828".equals(Models.getModel())
                    || "AMOI_N890".equals(Models.getModel())
                    || "DOOV_D800".equals(Models.getModel())
                    || "i96T".equals(Models.getModel())) {
                para.set("cam-mode", "0");
            } else if ("GN708W".equals(Models.getModel())
                    || "MT6589".equals(Models.getModel())
                    || "ZTE_V987".equals(Models.getModel())
                    || "HOSIN_V908".equals(Models.getModel())
                    || "HOSIN_U9".equals(Models.getModel())) {
                mParameters.set("cam-mode", "2");
            } else if (isSupportedCamMode()) {
                para.set("cam-mode", "1");
            }
        } else if (para.get("nv-mode-hint") != null) {
            para.set("nv-mode-hint", "video");
        } else if (para.get("camera-mode") != null
                && ((isFrontCamera() && "SHL21".equals(Models.getModel())) || "msm8660_surf"
                        .equals(Models.getModel()))) {
            para.set("camera-mode", "1");
        }

        // Model groups chosen by Models helpers get vendor-specific keys. For the back camera
        // these include continuous-video focus and 50 Hz antibanding; other groups get gamma, slow
        // exposure and movie ISO.
        if (Models.isSamsungGalaxySII() || Models.isSamsungGalaxySIII()) { // Samsung
            // devices
            if (mCameraId == Const.CAMERA_BACK) {
                para.set("camera-id", 1);
                para.set("cam_mode", 1);
                para.set("focus-mode", Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                para.set("video_recording_gamma", "on");
                para.set("slow_ae", "on");
                para.setAntibanding(Camera.Parameters.ANTIBANDING_50HZ);
                para.set("face_beauty", 0);
            } else {
                para.set("camera-id", 2);
                para.set("cam_mode", 1);
            }
            para.set("mode", "video-mode");
        } else if (Models.isSamsungGalaxyS()) { // Samsung Galaxy S
            para.set("video_recording_gamma", "on");
            para.set("slow_ae", "on");
            para.setAntibanding(Camera.Parameters.ANTIBANDING_50HZ);
            para.set("iso", "movie");
            para.set("face_beauty", 0);
            para.set("AppShutterSound", 1);

            // Matrix metering for previews of at least 1280x720, center metering otherwise.
            if (para.getPreviewSize().width >= 1280
                    && para.getPreviewSize().height >= 720)
                para.set("metering", "matrix");
            else
                para.set("metering", "center");
        } else if (VideoCompatible.isSamsungVideoSpecial()) {
            para.set("cam_mode", 1);

        }

        if ("GT_S6358".equals(Models.getModel())) {
            para.set("video_recording_gamma", "on");
            para.set("slow_ae", "on");
            para.set("preview-format", "yuv420p");
        }

        if ("MX".equals(Models.getModel())) {
            para.set("camera-status", "camera-status-record");
            para.set("wdr", "wdr-off");
            para.set("iso", "iso-off");
        }

        if ("Lenovo_A288t".equals(Models.getModel())
                || "Lenovo_A820t".equals(Models.getModel()))
            para.set("videodatatype", "1");

        if ("F_03D".equals(Models.getModel())) {
            mParameters.set("fj-capture-mode", "video");
        }

        // Continuous focus is applied unless needContinuousFocusMode excludes the model, and only
        // when the mode is supported; one model group uses the picture variant instead of the
        // video one.
        if (needContinuousFocusMode()) {
            if (Models.isSamsungGalaxySVI()) {
                if (CameraUtils.isSupported(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE,
                        para.getSupportedFocusModes())) {
                    para.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
            } else if (CameraUtils.isSupported(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO,
                    para.getSupportedFocusModes())) {
                para.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
        }

        // Stabilization is turned on only when the driver reports it is supported.
        if ("true".equals(para.get("video-stabilization-supported"))) {
            para.set("video-stabilization", "true");
        }

        // The recording hint is set on every model except those listed.
        if (!Arrays.asList("SH_02E", "SH_04E", "Lenovo_K860i", "N1T",
                "SM_N900", "SM_N900S").contains(Models.getModel())) {
            mParameters.set("recording-hint", "true");
        }

        if(Models.getModel().equals("HUAWEI_P6_T00")){
            mParameters.setFocusMode("auto");
        }
    }

    private boolean isSupportedCamMode() {
        // True on builds where Build.isSourceNext() holds, or on three listed models.
        return Build.isSourceNext() ? true :
                Arrays.asList("Lenovo_A390t", "N_04C",
                        "N_06C").contains(Models.getModel()) ? true : false;
    }

    private boolean isSupportVideoSize() {
        // False only for one listed model, which skips the video-size key.
        return Arrays.asList("HUAWEI_P6_T00").contains(
                Models.getModel()) ? false : true;
    }

    private boolean needContinuousFocusMode() {
        // False for the listed models, which keep their focus mode.
        return Arrays.asList("MI_ONE_C1", "MI_ONE_Plus", "X907", "LG_P990",
                "V981").contains(Models.getModel()) ? false : true;
    }

    @Override
    public void onVisible(int visibility) {
        super.onVisible(visibility);
        // With View.VISIBLE = 0 and View.GONE = 8, 8 - visibility hides the switcher controller
        // when the module is visible and shows it when the module is gone; INVISIBLE (4) stays 4.
        visibility = 8 - visibility;
        mRootView.findViewById(R.id.camera_switcher_controller).setVisibility(
                visibility);
    }

    @Override
    public long getToken() {
        // Uses the preference group's token as the module token.
        return getPreferenceGroupToken();
    }

    @Override
    public void onViewClick(View view) {
        // Advance settings opens a popup offering only the mute option. The flash button toggles
        // the flash list: it first closes the arc panel and the settings list, then anchors the
        // list at the button's horizontal center and top edge on screen. Without a flash
        // preference it falls back to onClickSwitchFlashMode, which also does nothing without one.
        if (view != null) {
            int viewId = view.getId();
            switch (viewId) {
            case R.id.btn_advance_settings:
                showAdvanceSettingsPopupWindow(new String[] {"pref_video_mute_key"});
                StatApi.onEvent(mActivity, "capturepage_event",
                        "setting_capturepage_p");
                break;
            case R.id.top_flash_button:
                isArcSetting = false;
                ListPreference flashPreference = mPreferenceGroup
                        .findPreference("pref_camera_video_flashmode_key");
                if (flashPreference != null) {
                    if (mFlashListView.getVisibility() == View.GONE) {
                        if (mActivity.mArcTopSettings.isShown()) {
                            mActivity.hideArcTopSettings(true);
                        }

                        if (mSettingListView != null
                                && mSettingListView.getVisibility() == View.VISIBLE) {
                            mSettingListView.setVisibility(View.GONE);
                        }
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        flashListX = location[0] + view.getWidth() / 2;
                        flashListY = location[1];
                        showFlashMenu(flashPreference,
                                "pref_camera_video_flashmode_key");
                    } else {
                        mFlashListView.setVisibility(View.GONE);
                    }
                    StatApi.onEvent(mActivity, "capturepage_event",
                            "light_capturepage_p");
                } else {
                    onClickSwitchFlashMode();
                    StatApi.onEvent(mActivity, "capturepage_event",
                            "light_capturepage_p");
                }
                break;
            default:
                super.onViewClick(view);
                break;
            }
        }
    }
}
