package com.ixvovo.ucam.modules;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixvovo.CameraFlashItemAdapter;
import com.ixvovo.CameraSettingItemAdapter;
import com.ixvovo.ucam.CameraActivity;
import com.ixvovo.ucam.CameraHolder;
import com.ixvovo.ucam.CameraModule;
import com.ixvovo.ucam.Const;
import com.ixvovo.ucam.MainSettingActivity;
import com.ixvovo.ucam.PhaseWrapperComparator;
import com.ixvovo.ucam.R;
import com.ixvovo.ucam.compatible.params.FlashMode;
import com.ixvovo.ucam.settings.CameraSettings;
import com.ixvovo.ucam.settings.ComboPreferences;
import com.ixvovo.ucam.settings.IconListPreference;
import com.ixvovo.ucam.settings.ListPreference;
import com.ixvovo.ucam.settings.PreferenceGroup;
import com.ixvovo.ucam.settings.ui.PhaseWrapper;
import com.ixvovo.ucam.thumbnail.ThumbnailController;
import com.ixvovo.ucam.ui.PhaseSeekBar;
import com.ixvovo.ucam.ui.PreviewFrameLayout;
import com.ixvovo.ucam.ui.PreviewGestures;
import com.ixvovo.ucam.ui.PreviewSurfaceView;
import com.ixvovo.ucam.ui.RotateCircleImageView;
import com.ixvovo.ucam.ui.RotateImageView;
import com.ixvovo.ucam.ui.ShutterButton;
import com.ixvovo.ucam.utils.CameraUtils;
import com.ixvovo.ucam.utils.LogUtils;
import com.ixvovo.ucam.utils.StorageUtils;
import com.ixvovo.ugallery.util.ImageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the camera modules share: the camera, opened on resume and released on pause, and its
 * preview on the module's surface; the parameters from the module's settings; the flash list,
 * the advanced settings list and the arc settings; the JPEG rotation from the device's
 * orientation; saving snapshots; the thumbnail; keeping the screen on; the record sound.
 */
public abstract class BaseModule implements CameraModule, SurfaceHolder.Callback,
        View.OnClickListener, PreviewFrameLayout.OnSizeChangedListener,
        PhaseSeekBar.ChangedSelectListener {
    private static final String TAG = "BaseModule";
    private static final int CLEAR_SCREEN_DELAY = 1;
    private static final long SCREEN_DELAY = 2 * 60 * 1000;
    private static final String KEY_VIDEO_FRAMESIZE = "pref_video_framesize_key";

    private final int mId;
    protected CameraActivity mActivity;
    /** The activity's view group that holds the module's layout. */
    protected ViewGroup mRootView;
    protected ContentResolver mContentResolver;
    protected ComboPreferences mPreferences;
    protected PreferenceGroup mPreferenceGroup;
    protected CameraHolder.CameraProxy mCameraDevice;
    protected Camera.Parameters mParameters;
    /** The parameters as the camera gave them when it opened. */
    protected Camera.Parameters mInitialParams;
    protected int mCameraId = Const.CAMERA_BACK;
    /** 0 stopped, 1 previewing. */
    protected int mCameraState;
    protected boolean mPaused = true;
    protected boolean mIsVideoCaptureIntent;
    protected boolean mIsImageCaptureIntent;
    protected boolean mMediaRecorderRecording;
    protected boolean mQuickCapture;
    protected boolean mNeedThumbnailAnim = true;
    protected boolean isArcSetting;
    protected int mJpegRotation;
    protected long mLastClickTime;
    /** Where the flash list hangs, in screen pixels: under the flash button's centre. */
    protected int flashListX;
    protected int flashListY;
    protected String mVideoSize;
    protected SurfaceHolder mCameraSurfaceHolder;
    protected PreviewFrameLayout mPreviewFrameLayout;
    protected PreviewSurfaceView mPreviewSurfaceView;
    protected PreviewGestures mGestures;
    protected FlashView mFlashView;
    /** The overlay over the preview; the flash of a snapshot shows where there is one. */
    protected View mFaceView;
    protected ShutterButton mShutterButton;
    protected RotateImageView mBtnSettingView;
    protected RelativeLayout mThumbnailLayout;
    protected RotateCircleImageView mThumbnailView;
    protected RotateCircleImageView mThumbnailViewSub;
    protected ThumbnailController mThumbController;
    protected ListView mFlashListView;
    protected ListView mSettingListView;
    protected ShutterSound mShutterSound;
    protected LocationManager mLocationManager;
    protected ImageNamer mImageNamer;
    /** The last snapshot. */
    protected ImageManager mImageManager;

    private CameraFlashItemAdapter mFlashAdapter;
    private PreferenceGroup mArcPreferences;
    private OrientationEventListener mOrientationListener;
    private int mOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
    private boolean mSurfaceReady;
    private long mPreferenceGroupToken;

    /** Lets the screen turn off a while after the last call of keepScreenOnAwhile. */
    private final Handler mScreenHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (mMediaRecorderRecording) {
                keepScreenOnAwhile();
            } else {
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    };

    /** moduleIndex is the module code it was opened with. */
    protected BaseModule(int moduleIndex) {
        mId = moduleIndex;
    }

    public int getId() {
        return mId;
    }

    public Context getContext() {
        return mActivity;
    }

    @Override
    public void init(CameraActivity activity, ViewGroup parent) {
        mActivity = activity;
        mRootView = parent;
        mContentResolver = activity.getContentResolver();
        mPreferences = ComboPreferences.get(activity);
        String action = activity.getIntent().getAction();
        mIsVideoCaptureIntent = MediaStore.ACTION_VIDEO_CAPTURE.equals(action);
        mIsImageCaptureIntent = MediaStore.ACTION_IMAGE_CAPTURE.equals(action);
        mShutterSound = new ShutterSound(activity);
        mLocationManager = new LocationManager();
        mImageNamer = new ImageNamer();
        initializeModuleControls();
        mFaceView = activity.findViewById(R.id.face_view);
        mFlashListView = (ListView) parent.findViewById(R.id.flash_list);
        mSettingListView = (ListView) parent.findViewById(R.id.setting_list);
        mFlashAdapter = new CameraFlashItemAdapter(activity);
        mFlashListView.setAdapter(mFlashAdapter);
        mGestures = new PreviewGestures(activity, this);
        addTouchReceivers(mGestures);
        getQuickCaptureSettings();
        mOrientationListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                int rounded = (orientation + 45) / 90 * 90 % 360;
                if (rounded != mOrientation) {
                    mOrientation = rounded;
                    updateRotationUI((rounded + displayRotation()) % 360);
                }
            }
        };
    }

    /**
     * Opens the camera and sets it up from the module's settings, posted so that it runs after the
     * module's own resume work (VideoModule reads its profile after this call).
     */
    @Override
    public void onResumeAfterSuper() {
        mPaused = false;
        mScreenHandler.post(mOpenCamera);
    }

    private final Runnable mOpenCamera = new Runnable() {
        @Override
        public void run() {
            openCamera();
        }
    };

    private void openCamera() {
        try {
            mCameraDevice = CameraHolder.instance().open(mCameraId);
        } catch (RuntimeException e) {
            LogUtils.error(TAG, "camera " + mCameraId + " did not open: " + e);
            mActivity.finish();
            return;
        }
        mInitialParams = mCameraDevice.getParameters();
        mParameters = mInitialParams;
        initializeAfterCameraOpen();
        startPreview();
        mOrientationListener.enable();
        enableAllButton();
        keepScreenOnAwhile();
        if (mThumbController != null && mThumbController.getUri() == null) {
            mThumbController.loadData(new File(mActivity.getFilesDir(), "last_video_thumb"));
        }
    }

    protected void initializeAfterCameraOpen() {
        mPreferences.setLocalId(mActivity, mCameraId);
        loadCameraPreferences();
        mPreferenceGroupToken++;
        updateCameraParametersPreference();
        mCameraDevice.setParameters(mParameters);
        setPreviewFrameLayoutAspectRatio();
        updateTopSettingsIcon();
        updateFlashUI();
    }

    @Override
    public void onPauseBeforeSuper() {
        mPaused = true;
        collapseCameraControls();
    }

    /** Releases the camera. */
    @Override
    public void onPauseAfterSuper() {
        stopPreview();
        CameraHolder.instance().release();
        mCameraDevice = null;
        mOrientationListener.disable();
        mScreenHandler.removeMessages(CLEAR_SCREEN_DELAY);
        mScreenHandler.removeCallbacks(mOpenCamera);
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mCameraSurfaceHolder = holder;
        mSurfaceReady = true;
        if (mCameraState == 0) {
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        stopPreview();
    }

    /** The preview follows its frame; nothing else here depends on the frame's size. */
    @Override
    public void onSizeChanged(int width, int height) {
    }

    /** Starts the preview once the camera is open and the surface is there. */
    protected void startPreview() {
        if (mCameraDevice == null || !mSurfaceReady || mPaused) {
            return;
        }
        CameraHolder.CameraInfo info = CameraHolder.instance().getCameraInfo()[mCameraId];
        int degrees = displayRotation();
        mCameraDevice.setPreviewDisplay(mCameraSurfaceHolder);
        mCameraDevice.setDisplayOrientation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - (info.orientation + degrees) % 360) % 360
                : (info.orientation - degrees + 360) % 360);
        mCameraDevice.startPreviewAsync();
        setCameraState(1);
    }

    private int displayRotation() {
        return mActivity.getWindowManager().getDefaultDisplay().getRotation() * 90;
    }

    protected void setCameraState(int state) {
        mCameraState = state;
    }

    protected boolean isFrontCamera() {
        return CameraHolder.instance().isFrontCamera(mCameraId);
    }

    /**
     * The rotation that makes the camera's picture upright for the device's orientation; keep
     * also stores it in mJpegRotation.
     */
    protected int calcJpegRotation(boolean keep) {
        CameraHolder.CameraInfo info = CameraHolder.instance().getCameraInfo()[mCameraId];
        int rotation = info.orientation;
        if (mOrientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
            rotation = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (info.orientation - mOrientation + 360) % 360
                    : (info.orientation + mOrientation) % 360;
        }
        if (keep) {
            mJpegRotation = rotation;
        }
        return rotation;
    }

    /** Keeps the screen on for two minutes, and on for as long as a recording runs. */
    protected void keepScreenOnAwhile() {
        mScreenHandler.removeMessages(CLEAR_SCREEN_DELAY);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mScreenHandler.sendEmptyMessageDelayed(CLEAR_SCREEN_DELAY, SCREEN_DELAY);
    }

    protected long getPreferenceGroupToken() {
        return mPreferenceGroupToken;
    }

    protected void addCaptureFlashView() {
        mFlashView.setVisibility(View.VISIBLE);
    }

    protected void addTouchReceivers(PreviewGestures gestures) {
        gestures.addTouchReceiver(mPreviewFrameLayout);
    }

    protected void enableAllButton() {
        mThumbnailLayout.setEnabled(true);
        mActivity.enabledTopIcon(true);
    }

    /** Turns the module's icons to stay upright at the given orientation. */
    protected void updateRotationUI(int orientation) {
        mBtnSettingView.setOrientation(orientation, true);
        mThumbnailView.setOrientation(orientation, true);
        mThumbnailViewSub.setOrientation(orientation, true);
        if (mFlashAdapter.getCount() > 0) {
            mFlashAdapter.setRotate(orientation, true);
        }
    }

    /** The flash icon shows when the camera has more than one flash mode. */
    protected void updateTopSettingsIcon() {
        List<String> modes = FlashMode.instance(mCameraId).getSupported(mParameters);
        mActivity.updateTopSettingsIcon(modes != null && modes.size() > 1, true);
    }

    @Override
    public void onVisible(int visibility) {
        mRootView.setVisibility(visibility);
    }

    /** Top-bar views the module does not handle do nothing. */
    @Override
    public void onViewClick(View view) {
    }

    @Override
    public boolean onBackPressed() {
        return collapseCameraControls();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /** Hides the flash list, the settings list and the arc settings; true if one was open. */
    protected boolean collapseCameraControls() {
        boolean collapsed = false;
        for (View list : new View[] {mFlashListView, mSettingListView}) {
            if (list.getVisibility() == View.VISIBLE) {
                list.setVisibility(View.GONE);
                collapsed = true;
            }
        }
        if (mActivity.mArcTopSettings.isShown()) {
            mActivity.hideArcTopSettings(true);
            isArcSetting = false;
            collapsed = true;
        }
        return collapsed;
    }

    /**
     * Shows the flash modes under the flash button, the stored one first; a pick is stored under
     * key, applied to the camera and shown on the button.
     */
    protected void showFlashMenu(final ListPreference preference, final String key) {
        mFlashAdapter.setFlashPreference(preference);
        int[] origin = new int[2];
        mRootView.getLocationOnScreen(origin);
        mFlashListView.setX(flashListX - origin[0] - mFlashListView.getLayoutParams().width / 2f);
        mFlashListView.setY(flashListY - origin[1]);
        mFlashListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPreferences.edit().putString(key, flashModeAt(preference, position)).apply();
                updateParametersFlashMode();
                mCameraDevice.setParameters(mParameters);
                updateFlashUI();
                mFlashListView.setVisibility(View.GONE);
            }
        });
        mFlashListView.setVisibility(View.VISIBLE);
    }

    /** The mode at a row of CameraFlashItemAdapter: the stored mode, then the others in order. */
    private static String flashModeAt(ListPreference preference, int position) {
        String stored = preference.getPersistValue();
        for (CharSequence mode : preference.getEntryValues()) {
            if (position > 0 && !mode.toString().equals(stored) && --position == 0) {
                return mode.toString();
            }
        }
        return stored;
    }

    /**
     * Shows or hides the list of the given settings, with a last row that opens the app settings.
     * A tap on a setting moves it to its next value (on and off switch).
     */
    protected void showAdvanceSettingsPopupWindow(final String[] keys) {
        if (mSettingListView.getVisibility() == View.VISIBLE) {
            mSettingListView.setVisibility(View.GONE);
            return;
        }
        mFlashListView.setVisibility(View.GONE);
        if (mActivity.mArcTopSettings.isShown()) {
            mActivity.hideArcTopSettings(true);
        }
        int[] titles = new int[keys.length + 1];
        for (int i = 0; i < keys.length; i++) {
            titles[i] = mPreferenceGroup.findPreference(keys[i]).getTitleId();
        }
        titles[keys.length] = R.string.camera_more_settings;
        final CameraSettingItemAdapter adapter = new CameraSettingItemAdapter(mActivity,
                mPreferenceGroup, keys, titles, mScreenHandler);
        mSettingListView.setAdapter(adapter);
        mSettingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == keys.length) {
                    mActivity.startActivity(new Intent(mActivity, MainSettingActivity.class));
                    return;
                }
                ListPreference preference = mPreferenceGroup.findPreference(keys[position]);
                preference.setValueIndex((preference.findIndexOfValue(preference.getValue()) + 1)
                        % preference.getEntryValues().length);
                adapter.notifyDataSetChanged();
            }
        });
        mSettingListView.setVisibility(View.VISIBLE);
    }

    protected void updateParametersWhiteBanlance() {
        updateParameter("pref_camera_whitebalance_key", Camera.Parameters.WHITE_BALANCE_AUTO);
    }

    protected void updateParamtersExposure() {
        int value = Integer.parseInt(mPreferences.getString("pref_camera_exposure_key", "0"));
        if (value >= mParameters.getMinExposureCompensation()
                && value <= mParameters.getMaxExposureCompensation()) {
            mParameters.setExposureCompensation(value);
        }
    }

    protected void updateParametersContrast() {
        updateParameter("pref_camera_contrast_key", null);
    }

    protected void updateParametersSharpness() {
        updateParameter("pref_camera_sharpness_key", null);
    }

    protected void updateParametersSaturation() {
        updateParameter("pref_camera_saturation_key", null);
    }

    /** defaultValue applies when nothing is stored; a value the camera lacks changes nothing. */
    protected void updateCameraParametersAntibanding(String defaultValue) {
        updateParameter("pref_camera_antibanding_key", defaultValue);
    }

    private void updateParameter(String key, String defaultValue) {
        String value = mPreferences.getString(key, defaultValue);
        String name = CameraSettings.getParameterName(key);
        if (CameraUtils.isSupported(value, CameraSettings.getSupportedValues(mParameters, name))) {
            mParameters.set(name, value);
        }
    }

    /** One column per icon setting of the module's screen settings, longest first, then reset. */
    @Override
    public void initArcSettings(PhaseSeekBar bar) {
        CameraSettings settings = new CameraSettings(mActivity, mInitialParams, mCameraId,
                CameraHolder.instance().getCameraInfo());
        mArcPreferences = settings.getPreferenceGroup(getSettingsPrefenceXml());
        initPreference(settings, mArcPreferences);
        ArrayList<PhaseWrapper> arcs = new ArrayList<PhaseWrapper>();
        for (int i = 0; i < mArcPreferences.size(); i++) {
            ListPreference preference = mArcPreferences.get(i);
            if (preference instanceof IconListPreference) {
                arcs.add(new PhaseWrapper(preference.getKey(), preference,
                        ((IconListPreference) preference).getIconIds()));
            }
        }
        Collections.sort(arcs, new PhaseWrapperComparator());
        arcs.add(new PhaseWrapper("camera_reset", null, new int[] {R.drawable.ic_arc_reset}));
        bar.recycle();
        for (PhaseWrapper arc : arcs) {
            bar.addItem(arc);
        }
        bar.setOnChangedSelectListener(this);
        bar.invalidate();
    }

    /** A frame size applies when the finger lifts, with the preview restarted; others at once. */
    @Override
    public void onChanged(PhaseWrapper item, boolean lifted) {
        boolean frameSize = KEY_VIDEO_FRAMESIZE.equals(item.getKey());
        if (!frameSize || lifted) {
            applySettings(frameSize);
        }
    }

    @Override
    public void refresh() {
        mActivity.mArcTopSettings.invalidate();
    }

    /** Forgets the arc settings' stored values, so their defaults apply again. */
    @Override
    public void onResetListen() {
        SharedPreferences.Editor editor = mPreferences.edit();
        for (int i = 0; i < mArcPreferences.size(); i++) {
            editor.remove(mArcPreferences.get(i).getKey());
        }
        editor.apply();
        applySettings(true);
        initArcSettings(mActivity.mArcTopSettings);
    }

    /** A touch beside the columns closes the arc settings. */
    @Override
    public void onOutArcs(int index) {
        mActivity.hideArcTopSettings(true);
        isArcSetting = false;
    }

    private void applySettings(boolean restartPreview) {
        if (mCameraDevice == null) {
            return;
        }
        if (restartPreview) {
            stopPreview();
        }
        updateCameraParametersPreference();
        mCameraDevice.setParameters(mParameters);
        if (restartPreview) {
            setPreviewFrameLayoutAspectRatio();
            startPreview();
        }
    }

    /** Writes a snapshot's JPEG where mImageNamer named it and shows it as the thumbnail. */
    protected void savePicture(byte[] jpegData) {
        Uri uri = mImageNamer.mUri;
        try {
            FileOutputStream out = new FileOutputStream(mImageNamer.mPath);
            try {
                out.write(jpegData);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            LogUtils.debug(TAG, "failed to save " + mImageNamer.mPath, e);
            return;
        }
        if (uri != null) {
            ContentValues values = new ContentValues(1);
            values.put(ImageColumns.SIZE, jpegData.length);
            mContentResolver.update(uri, values, null, null);
            mActivity.sendBroadcast(new Intent(Camera.ACTION_NEW_PICTURE, uri));
        }
        mImageManager = new ImageManager(uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 8;
        setLastPictureThumb(uri,
                BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, options));
    }

    /** Names the next snapshot and makes its media store row ahead of the picture. */
    protected class ImageNamer {
        private Uri mUri;
        private String mPath;

        public void prepareUri(ContentResolver resolver, long dateTaken, int width, int height,
                int rotation) {
            String title = createName(dateTaken);
            mPath = StorageUtils.getImageDirectory() + '/' + title + ".jpg";
            ContentValues values = new ContentValues(8);
            values.put(ImageColumns.TITLE, title);
            values.put(ImageColumns.DISPLAY_NAME, title + ".jpg");
            values.put(ImageColumns.DATE_TAKEN, dateTaken);
            values.put(ImageColumns.MIME_TYPE, "image/jpeg");
            values.put(ImageColumns.ORIENTATION, rotation);
            values.put(ImageColumns.DATA, mPath);
            values.put(ImageColumns.WIDTH, width);
            values.put(ImageColumns.HEIGHT, height);
            mUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    /** The device's last known location for a snapshot's GPS tags, when the app may read it. */
    protected class LocationManager {
        public Location getCurrentLocation() {
            if (mActivity.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            return ((android.location.LocationManager) mActivity
                    .getSystemService(Context.LOCATION_SERVICE))
                    .getLastKnownLocation(android.location.LocationManager.PASSIVE_PROVIDER);
        }
    }

    protected abstract boolean checkStorage();

    /** The title of a picture or video taken at dateTaken. */
    protected abstract String createName(long dateTaken);

    protected abstract void disableAllButton();

    protected abstract void getQuickCaptureSettings();

    /** The preferences XML of the arc settings. */
    protected abstract int getSettingsPrefenceXml();

    /** Drops the settings the module does not offer. */
    protected abstract void initPreference(CameraSettings settings, PreferenceGroup group);

    /** Inflates the module's layout into mRootView and looks up its views. */
    protected abstract void initializeModuleControls();

    /** Builds mPreferenceGroup for the open camera. */
    protected abstract void loadCameraPreferences();

    protected abstract void onClickSwitchFlashMode();

    protected abstract void setLastPictureThumb(Uri uri, android.graphics.Bitmap bitmap);

    protected abstract void setPreviewFrameLayoutAspectRatio();

    protected abstract void stopPreview();

    /** Sets mParameters from the settings; the caller hands them to the camera. */
    protected abstract void updateCameraParametersPreference();

    protected abstract void updateFlashUI();

    protected abstract void updateParametersFlashMode();
}
