/*
 * Tests the gallery screens on top of FakeMediaStore: the picker launched by GalleryLauncher and
 * its viewer, the camera's way into the picker, a viewer whose file is gone, and the collage
 * picker's folders, picks and folder removal. Every screen is reached by taking the intent the
 * previous one started and building it with startNext, so each test walks the app's own
 * navigation. Files go into Camera and Other under the cache directory, and those folders become
 * the buckets.
 */
package com.ixvovo.ugallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.hgwhu.hkem.R;
import com.ixvovo.ucomm.sns.ShareActivity;
import com.ixvovo.ugallery.preference.UgallerySettingActivity;
import com.ufotosoft.ugallery.module.GalleryLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaStore;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private static final Uri VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    private File mCamera;
    private File mOther;
    private Activity mHome;

    @Before
    public void setUp() {
        // Registered again before each test, so every test starts with empty tables.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        File root = RuntimeEnvironment.getApplication().getCacheDir();
        mCamera = new File(root, "Camera");
        // Only paths are set here; each folder is created when add first writes into it.
        mOther = new File(root, "Other");
        // A bare activity that launches the gallery in place of the app's home screen.
        mHome = Robolectric.setupActivity(Activity.class);
    }

    public static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        // Takes the next intent the activity started, fails if it targets another class, and sets
        // up that activity with it; it is public so the puzzle test can walk the same path.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void pickerListsTheMediaStoreAndOpensThePickInTheViewer() throws Exception {
        Uri picture = FakeMediaStore.add(IMAGES, mCamera, "a.jpg", 1);
        Uri video = FakeMediaStore.add(VIDEOS, mOther, "b.mp4", 2);
        new GalleryLauncher.Builder().clickMode(1).isShowVideo(true).build().launch(mHome);
        BaseImagePicker picker = startNext(mHome, BaseImagePicker.class);
        // Newest first: the video, added at 2, comes before the picture, added at 1;
        // isShowVideo(true) lets the video into the list.
        assertEquals(Arrays.asList(video, picture), picker.mUris);

        // Position 0 is the video, so the viewer plays it in its VideoView.
        picker.mGrid.performItemClick(null, 0, 0);
        ViewImage viewer = startNext(picker, ViewImage.class);
        assertEquals(video.toString(),
                shadowOf((VideoView) viewer.findViewById(R.id.view_image_video)).getVideoURIString());

        picker.mGrid.performItemClick(null, 1, 1);
        viewer = startNext(picker, ViewImage.class);
        assertNotNull(((ImageView) viewer.findViewById(R.id.view_image_picture)).getDrawable());
        // Share opens ShareActivity with the picture's URI as its data.
        viewer.findViewById(R.id.view_image_share).performClick();
        assertEquals(picture, startNext(viewer, ShareActivity.class).getIntent().getData());

        // the camera's way in: only pictures, and its entry goes on to the viewer
        ImageGallery.showImagePicker(mHome, BaseImagePicker.class, "normal");
        // Opened this way, the picker lists pictures only, so the video is left out.
        picker = startNext(mHome, BaseImagePicker.class);
        assertEquals(Arrays.asList(picture), picker.mUris);
        picker.mGrid.performItemClick(null, 0, 0);
        // The entry is passed on in the extra_image_entry extra of the intent that the pick
        // starts.
        assertEquals("normal", shadowOf(picker).getNextStartedActivity().getStringExtra("extra_image_entry"));
        picker.findViewById(R.id.picker_setting).performClick();
        startNext(picker, UgallerySettingActivity.class);
    }

    @Test
    public void viewerLeavesWhenThePictureIsGone() throws Exception {
        Uri picture = FakeMediaStore.add(IMAGES, mCamera, "a.jpg", 1);
        // The row stays in the store but its file is deleted.
        new File(mCamera, "a.jpg").delete();
        Intent intent = new Intent(mHome, ViewImage.class).setData(picture);
        // The viewer finishes during setup when its file is missing.
        assertTrue(Robolectric.buildActivity(ViewImage.class, intent).setup().get().isFinishing());
    }

    public static void idle(CollageImagePickerActivity picker) {
        // Runs the picker's worker looper first so its queries post their results, then 100 ms of
        // main looper so those results reach the views.
        shadowOf(picker.mWorker.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void collagePickerListsFoldersCollectsPicksAndRemovesAFolder() throws Exception {
        // The stub makes every thumbnail an 8x8 bitmap, so the folder rows get cover icons.
        ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        Uri a = FakeMediaStore.add(IMAGES, mCamera, "a.jpg", 1);
        Uri b = FakeMediaStore.add(IMAGES, mCamera, "b.jpg", 2);
        Uri c = FakeMediaStore.add(IMAGES, mCamera, "c.jpg", 3);
        FakeMediaStore.add(IMAGES, mOther, "d.jpg", 4);
        new GalleryLauncher.Builder().multiMode(2).clickMode(2).build().launch(mHome);
        CollageImagePickerActivity picker = startNext(mHome, CollageImagePickerActivity.class);
        idle(picker);
        // Each folder is listed with the number of its pictures.
        assertEquals("[Other (1), Camera (3)]", picker.mItems.toString());

        // UpdateItemTask: the folder's row is redrawn with its cover as it is now
        ListView folders = (ListView) picker.findViewById(R.id.picker_folders);
        TextView row = (TextView) folders.getChildAt(1);
        assertNotNull(row.getCompoundDrawables()[0]);
        picker.mItems.get(1).mCover = null;
        // Running UpdateItemTask directly redraws the row from the item as it is now; with mCover
        // null, the icon goes.
        new CollageImagePickerActivity.UpdateItemTask(picker, picker.mItems.get(1)).run();
        assertNull(row.getCompoundDrawables()[0]);

        folders.performItemClick(null, 1, 1);
        // Camera's pictures, newest first.
        assertEquals(Arrays.asList(c, b, a), picker.mUris);
        for (int i = 0; i < 3; i++) {
            picker.mGrid.performItemClick(null, i, i);
        }
        // multiMode(2) caps the picks at two, so the third click is ignored.
        assertEquals(Arrays.asList(c, b), picker.mPicks);
        // Clicking a picked picture unpicks it; picker_count shows the picks over the limit, 1/2.
        picker.mGrid.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList(b), picker.mPicks);
        assertEquals("1/2", ((TextView) picker.findViewById(R.id.picker_count)).getText().toString());

        picker.onBackPressed();
        // Back does not close the picker at this point.
        assertFalse(picker.isFinishing());
        folders.getOnItemLongClickListener().onItemLongClick(folders, null, 1, 1);
        // A long press on Camera followed by the positive button removes the folder.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(picker);
        assertEquals("[Other (1)]", picker.mItems.toString());
        // Every row of the Camera bucket is gone from the store.
        Cursor rows = picker.getContentResolver().query(IMAGES, null, "bucket_id = 'Camera'", null, null);
        assertEquals(0, rows.getCount());
        rows.close();
        // The files themselves stay on disk.
        assertTrue(new File(mCamera, "a.jpg").exists());
    }
}
