/*
 * Drives the folder picker opened from the save-path row of SettingOtherActivity against a storage
 * tree built in temporary folders, so every test sees the same sdcard0 and sdcard1 layout. setUp
 * points Robolectric's storage and external-storage directories at two fresh folders, fills the
 * storage one, and only then builds the activity. open() clicks the row and keeps the newest
 * dialog in mDialog, and every other helper reads or clicks views on that dialog, so open() must
 * run first. The tests cover listing, walking in and out, collapsing a single folder into the
 * root, confirming, and the fallbacks when folders vanish.
 */
package com.ixvovo.ucam.settings.widget;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvovo.ucam.R;
import com.ixvovo.ucam.utils.StorageUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The save-path row of SettingOtherActivity and its SettingFolderDialog, on folders made here. */
@RunWith(RobolectricTestRunner.class)
public class SettingFolderDialogTest {
    /**
     * TemporaryFolder gives each test new directories and deletes them afterwards, so folders made
     * in one test never reach another.
     */
    @Rule public TemporaryFolder mTmp = new TemporaryFolder();
    private File mStorage, mExternal;
    private SettingOtherActivity mActivity;
    private Dialog mDialog;

    @Before
    public void setUp() throws Exception {
        mStorage = mTmp.newFolder("storage");
        mExternal = mTmp.newFolder("external");
        // Both directories are redirected before buildActivity runs, so the activity and its
        // dialog are created against this tree and not the device paths.
        ShadowEnvironment.setStorageDirectory(mStorage.toPath());
        ShadowEnvironment.setExternalStorageDirectory(mExternal.toPath());
        new File(mStorage, "sdcard0/DCIM").mkdirs();
        new File(mStorage, "sdcard1/Pictures").mkdirs();
        new File(mStorage, "sdcard1/Thumbs").mkdirs();
        // Thumbs holds a .nomedia file, and the expected rows for sdcard1 show only Pictures, so a
        // folder containing .nomedia is never listed.
        new File(mStorage, "sdcard1/Thumbs/.nomedia").createNewFile();
        // A dot-named folder at the root; no expected row ever includes it, so such folders are
        // skipped.
        new File(mStorage, ".hidden").mkdirs();
        // setup() runs create, start and resume, so the save-path row is laid out and can take a
        // click.
        mActivity = Robolectric.buildActivity(SettingOtherActivity.class).setup().get();
    }

    private void open() {
        mActivity.findViewById(R.id.ll_save_path).performClick();
        // A second open() replaces mDialog with the newer dialog, and later helpers act on that
        // one.
        mDialog = ShadowDialog.getLatestDialog();
    }

    private List<String> rows() {
        ListView list = (ListView) mDialog.findViewById(R.id.lv_folder);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a new row each time, and the cast means each
            // row must be a TextView or this throws ClassCastException.
            names.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return names;
    }

    /**
     * A null view with position passed as both position and id, so the dialog's listener gets only
     * the number.
     */
    private void pick(int position) {
        ((ListView) mDialog.findViewById(R.id.lv_folder)).performItemClick(null, position, position);
    }

    private boolean confirmEnabled() {
        return mDialog.findViewById(R.id.btn_confirm).isEnabled();
    }

    private void click(int id) {
        mDialog.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) mDialog.findViewById(id)).getText().toString();
    }

    private String savePathRow() {
        return ((TextView) mActivity.findViewById(R.id.tv_save_path)).getText().toString();
    }

    /**
     * Builds paths the way the dialog shows them, e.g. path("sdcard1") is mStorage's path joined
     * with "sdcard1".
     */
    private String path(String part) {
        return new File(mStorage, part).getPath();
    }

    @Test
    public void listsWritableFoldersAndWalksInAndOut() {
        open();
        assertEquals(Arrays.asList("sdcard0", "sdcard1"), rows());
        // At the storage root confirm is off, so the root itself can't be chosen.
        assertFalse(confirmEnabled());
        // pick(1) enters sdcard1, whose only row is Pictures; inside any folder confirm turns on.
        pick(1);
        assertEquals(path("sdcard1"), text(R.id.tv_view_current_dir));
        assertEquals(Arrays.asList("Pictures"), rows());
        assertTrue(confirmEnabled());
        click(R.id.btn_back_to_parent_dir);
        assertEquals(mStorage.getPath(), text(R.id.tv_view_current_dir));
        assertEquals(Arrays.asList("sdcard0", "sdcard1"), rows());
        assertFalse(confirmEnabled());
        // Back from the root closes the dialog instead of climbing out of the tree.
        click(R.id.btn_back_to_parent_dir);
        assertFalse(mDialog.isShowing());
    }

    @Test
    public void aDialogCancelledInAFolderOpensAgainAtTheRoot() {
        // A single dialog object is reused: after entering sdcard1 and cancelling, showing it
        // again must start at the root, so its current folder is reset on each show.
        SettingFolderDialog folders = new SettingFolderDialog(mActivity, null);
        folders.showDialog();
        mDialog = ShadowDialog.getLatestDialog();
        pick(1);
        mDialog.cancel();
        folders.showDialog();
        assertEquals(mStorage.getPath(), text(R.id.tv_view_current_dir));
        assertEquals(Arrays.asList("sdcard0", "sdcard1"), rows());
        click(R.id.btn_back_to_parent_dir);
        assertFalse(mDialog.isShowing());
    }

    @Test
    public void oneFolderAloneBecomesTheRoot() {
        new File(mExternal, "DCIM/Camera").mkdirs();
        // Storage now points at external, which holds only DCIM with Camera under it; with one
        // folder alone the dialog opens inside DCIM and confirm is already on.
        ShadowEnvironment.setStorageDirectory(mExternal.toPath());
        open();
        assertEquals(new File(mExternal, "DCIM").getPath(), text(R.id.tv_view_current_dir));
        assertEquals(Arrays.asList("Camera"), rows());
        assertTrue(confirmEnabled());
    }

    @Test
    public void confirmStoresTheFolderThatTheSaveDirectoryFollows() {
        open();
        // pick(1) then pick(0) walks into sdcard1 and then Pictures.
        pick(1);
        pick(0);
        click(R.id.btn_confirm);
        assertEquals(path("sdcard1/Pictures"), StorageUtils.getImageDirectory());
        // After confirm a .testusefull file exists in the chosen folder, and both the image
        // directory and the row show its path.
        assertTrue(new File(mStorage, "sdcard1/Pictures/.testusefull").exists());
        assertEquals(path("sdcard1/Pictures"), savePathRow());
        // storage/sdcard0 paths are stored under the external storage
        new File(mExternal, "DCIM").mkdirs();
        // Second round walks into sdcard0 then DCIM; the image directory becomes external/DCIM
        // while the row still shows storage/sdcard0/DCIM.
        open();
        pick(0);
        pick(0);
        click(R.id.btn_confirm);
        assertEquals(new File(mExternal, "DCIM").getPath(), StorageUtils.getImageDirectory());
        assertEquals(path("sdcard0/DCIM"), savePathRow());
    }

    @Test
    public void unwritableFolderKeepsTheOldValue() {
        // An earlier choice is stored under the preference key first, so there is an old value to
        // keep.
        PreferenceManager.getDefaultSharedPreferences(mActivity).edit()
                .putString("sf_pref_ucam_select_path_key", path("sdcard0/DCIM")).commit();
        open();
        pick(1);
        pick(0);
        // Pictures is deleted after it is picked and before confirm, so the folder the dialog
        // holds no longer exists.
        assertTrue(new File(mStorage, "sdcard1/Pictures").delete());
        click(R.id.btn_confirm);
        assertEquals(mActivity.getString(R.string.fold_pic_savepath_unavailable),
                ShadowToast.getTextOfLatestToast());
        assertEquals(path("sdcard0/DCIM"), StorageUtils.getImageDirectory());
    }

    @Test
    public void unlistableFolderFallsBackToTheRoot() {
        open();
        // sdcard0 is removed while its row is shown; picking it can't list anything, so the dialog
        // lists the root again, now only sdcard1.
        assertTrue(new File(mStorage, "sdcard0/DCIM").delete());
        assertTrue(new File(mStorage, "sdcard0").delete());
        pick(0);
        assertEquals(Arrays.asList("sdcard1"), rows());
    }
}
