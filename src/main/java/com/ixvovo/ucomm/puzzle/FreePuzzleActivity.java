/*
 * Builds the puzzle from the picture Uris in the launching intent. Each picture is decoded at a
 * reduced size, unreadable ones are dropped, and the rest go to FreeView together with a plain
 * background. The save handler takes FreeView's rendered bitmap, writes it into StorageUtils'
 * folder and registers it with the media store so galleries see it. onDestroy has FreeView release
 * its bitmap list.
 */
package com.ixvovo.ucomm.puzzle;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.hgwhu.hkem.R;
import com.ixvovo.ucam.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The free puzzle screen: FreeView lays out the pictures handed in (EXTRA_PICKS) on a plain
 * 480x640 background; the save button writes the result as a JPEG into the camera's folder and
 * the media store.
 */
public class FreePuzzleActivity extends Activity {
    public static final String EXTRA_PICKS = "picks";

    private FreeView mFreeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.free_puzzle);
        mFreeView = (FreeView) findViewById(R.id.puzzle_free_view);
        List<Bitmap> bitmaps = new ArrayList<>();
        // EXTRA_PICKS must be present. A missing extra gives null, and the loop then throws.
        for (Uri uri : getIntent().<Uri>getParcelableArrayListExtra(EXTRA_PICKS)) {
            Bitmap bitmap = decode(uri);
            // Unreadable pictures are skipped, so FreeView may get fewer bitmaps than Uris, or
            // none.
            if (bitmap != null) {
                bitmaps.add(bitmap);
            }
        }
        mFreeView.initData(bitmaps);
        Bitmap background = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        background.eraseColor(getResources().getColor(R.color.puzzle_background));
        mFreeView.setLoadImage(background, true);
        findViewById(R.id.puzzle_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Decodes the picture halved until it is no more than twice the image area's size either way,
     * or returns null when it can't be read.
     */
    private Bitmap decode(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            // The first pass reads only the size into outWidth and outHeight and allocates no
            // pixels.
            options.inJustDecodeBounds = true;
            decodeStream(uri, options);
            options.inJustDecodeBounds = false;
            // Doubling from 1 keeps the sample size a power of two.
            options.inSampleSize = 1;
            // Example: a 4000x3000 picture gives widths 4000, 2000 and 1000 (still over 960), then
            // 500 at size 8, where the height is 375, so it decodes at about 500x375. When the
            // header can't be read, both sizes are -1, the loop ends at once and the second pass
            // returns null.
            while (options.outWidth / options.inSampleSize > 960
                    || options.outHeight / options.inSampleSize > 1280) {
                options.inSampleSize *= 2;
            }
            // The stream is opened again because the first pass consumed it.
            return decodeStream(uri, options);
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap decodeStream(Uri uri, BitmapFactory.Options options) throws IOException {
        // A Uri that can't be opened throws FileNotFoundException, an IOException, which decode
        // turns into null.
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private void save() {
        // This bitmap is recycled in the finally below on success and failure alike, so it must
        // not be one that FreeView still draws.
        Bitmap bitmap = mFreeView.getSaveBmp();
        long dateTaken = System.currentTimeMillis();
        // The millisecond time in the name keeps saves made within the same second apart. The same
        // value becomes DATE_TAKEN below.
        File file = new File(StorageUtils.getImageDirectory(), "puzzle_" + dateTaken + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Toast.makeText(this, R.string.puzzle_save_failed, Toast.LENGTH_SHORT).show();
            // Returns before the media store insert, so a failed write is never registered; the
            // finally block still recycles the bitmap.
            return;
        } finally {
            bitmap.recycle();
        }
        ContentValues values = new ContentValues();
        // The row is registered by file path, so the picture shows in galleries without waiting
        // for a media scan.
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Toast.makeText(this, getString(R.string.puzzle_saved, file.getPath()), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Frees FreeView's bitmaps before the activity goes away.
        mFreeView.clearBmpList();
        super.onDestroy();
    }
}
