/*
 * Drives the collage path from start to finish. Two one-colour pictures go into FakeMediaStore,
 * GalleryLauncher opens the collage picker, both pictures are picked, the puzzle screen opens with
 * them, and its save button writes the result. The saved file is then checked for its size, its
 * type, where each colour landed, its media-store row and the toast. Each screen is reached
 * through the intent the one before it started, which GalleryTest.startNext turns into a live
 * activity, so the steps must run in this order.
 */
package com.ixvovo.ucomm.puzzle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.hgwhu.hkem.R;
import com.ixvovo.ucam.utils.StorageUtils;
import com.ixvovo.ugallery.CollageImagePickerActivity;
import com.ixvovo.ugallery.FakeMediaStore;
import com.ixvovo.ugallery.GalleryTest;
import com.ufotosoft.ugallery.module.GalleryLauncher;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreePuzzleActivityTest {
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /** The bits of each channel that the JPEG keeps. */
    private static final int MASK = 0xFFC0C0C0;

    /** A PNG of one colour in the Camera folder, with its media-store row. */
    private static void picture(String name, int color, long dateAdded) throws Exception {
        // FakeMediaStore.add first writes the file with its own name as text; the compress below
        // then overwrites that file at the same path with a real PNG.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Camera");
        FakeMediaStore.add(IMAGES, dir, name, dateAdded);
        // 139x100 has the shape of the lower puzzle rectangle, 390x280 image pixels, so the
        // picture fills it without being stretched.
        Bitmap bitmap = Bitmap.createBitmap(139, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    @Test
    public void picksOpenInThePuzzleAndSaveAsAJpegInTheMediaStore() throws Exception {
        // The provider must be registered under the media authority before any picture is added,
        // since add inserts its row through the content resolver.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        // dateAdded 1 and 2 make b the newer picture, so the grid, which lists newest first as
        // GalleryTest shows, puts b at position 0.
        picture("a.png", Color.RED, 1);
        picture("b.png", Color.BLUE, 2);
        Activity home = Robolectric.setupActivity(Activity.class);
        // multiMode(2) and clickMode(2) open the collage picker with a limit of two picks, the
        // same setup GalleryTest uses.
        new GalleryLauncher.Builder().multiMode(2).clickMode(2).build().launch(home);
        CollageImagePickerActivity picker = GalleryTest.startNext(home, CollageImagePickerActivity.class);
        // The folder list is filled on the picker's worker looper; idle runs that looper and then
        // the main looper, so the list has rows before the click.
        GalleryTest.idle(picker);
        ((ListView) picker.findViewById(R.id.picker_folders)).performItemClick(null, 0, 0);
        // Only the Camera folder exists, so position 0 of the folder list is that folder; the grid
        // then holds b followed by a.
        GridView grid = (GridView) picker.findViewById(R.id.picker_grid);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        picker.findViewById(R.id.picker_done).performClick();
        FreePuzzleActivity puzzle = GalleryTest.startNext(picker, FreePuzzleActivity.class);
        // Lets the puzzle screen finish loading both picks before save is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        puzzle.findViewById(R.id.puzzle_save).performClick();

        // Exactly one file is expected, so the image directory must hold nothing else before the
        // test runs.
        File[] saved = new File(StorageUtils.getImageDirectory()).listFiles();
        assertEquals(1, saved.length);
        String path = saved[0].getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap image = BitmapFactory.decodeFile(path, options);
        assertEquals("480x640 image/jpeg", image.getWidth() + "x" + image.getHeight() + " " + options.outMimeType);
        // b, picked first, below; a above
        assertEquals(Color.BLUE & MASK, image.getPixel(240, 460) & MASK);
        assertEquals(Color.RED & MASK, image.getPixel(267, 200) & MASK);
        // The row must hold both the saved path in _data and the JPEG mime type; the path is bound
        // as an argument, not spliced into the SQL.
        Cursor rows = puzzle.getContentResolver().query(IMAGES, null, "_data = ? and mime_type = 'image/jpeg'",
                new String[] {path}, null);
        assertEquals(1, rows.getCount());
        rows.close();
        // The toast is puzzle_saved formatted with the same saved path.
        assertEquals(puzzle.getString(R.string.puzzle_saved, path), ShadowToast.getTextOfLatestToast());
    }
}
