/*
 * Keeps the most recent capture's URI and thumbnail and mirrors them onto two buttons: the
 * thumbnail button is visible only while both are set, and the last-image button only while they
 * are not. mUri and mThumb change only in setData, and every change, like every newly attached
 * button, is followed by updateDisplay. storeData and loadData persist the pair to a file as a UTF
 * string followed by a PNG. loadData restores the pair only after checking that the URI can still
 * be opened.
 */
package com.ixvovo.ucam.thumbnail;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.ixvovo.ucam.ui.RotateCircleImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The thumbnail of the last picture or video and its URI. The button shows it; the "last image"
 * button stands in for it while there is none.
 */
public class ThumbnailController {
    private final Resources mResources;
    private final RotateCircleImageView mButton;
    private final ContentResolver mContentResolver;
    /**
     * Optional and null until setLastImageButton; updateDisplay skips it while it is null.
     */
    private RotateCircleImageView mLastImageButton;
    private RelativeLayout mLayout;
    private Uri mUri;
    private Bitmap mThumb;

    public ThumbnailController(Resources resources, RotateCircleImageView button,
            ContentResolver resolver) {
        mResources = resources;
        mButton = button;
        mContentResolver = resolver;
        // Hides mButton at once, because no thumbnail exists yet.
        updateDisplay();
    }

    public void setLastImageButton(RotateCircleImageView button) {
        mLastImageButton = button;
        updateDisplay();
    }

    /** The layout around the buttons, which grows in when a new thumbnail arrives. */
    public void setLayout(RelativeLayout layout) {
        mLayout = layout;
    }

    public Uri getUri() {
        return mUri;
    }

    /**
     * Replaces both values, and either may be null, which hides the thumbnail button. The grow
     * animation runs only when it is requested, a layout is set and a thumbnail is present, so
     * loadData (which passes false) restores without motion.
     */
    public void setData(Uri uri, Bitmap thumb, boolean animate) {
        mUri = uri;
        mThumb = thumb;
        updateDisplay();
        if (animate && mLayout != null && thumb != null) {
            // Scales the layout from half size to full around its own centre over 300 ms.
            Animation grow = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            grow.setDuration(300);
            mLayout.startAnimation(grow);
        }
    }

    private void updateDisplay() {
        // Both values are needed; a URI without a bitmap counts as nothing to show.
        boolean has = mUri != null && mThumb != null;
        mButton.setImageDrawable(has ? new BitmapDrawable(mResources, mThumb) : null);
        mButton.setVisibility(has ? View.VISIBLE : View.GONE);
        if (mLastImageButton != null) {
            mLastImageButton.setVisibility(has ? View.GONE : View.VISIBLE);
        }
    }

    /** Writes the URI and the thumbnail to file; nothing when there is no thumbnail. */
    public void storeData(File file) {
        if (mUri == null || mThumb == null) {
            return;
        }
        try {
            // The file holds a modified-UTF string with a two-byte length prefix, followed by the
            // PNG bytes; loadData reads them in the same order.
            DataOutputStream out = new DataOutputStream(
                    new BufferedOutputStream(new FileOutputStream(file)));
            try {
                out.writeUTF(mUri.toString());
                // PNG is lossless, so the quality argument of 100 does not change the bytes.
                mThumb.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // A failed write deletes the file, so no partial record is left for loadData.
            file.delete();
        }
    }

    /** Shows what storeData wrote, if its file is still there and its URI still opens. */
    public boolean loadData(File file) {
        try {
            DataInputStream in = new DataInputStream(
                    new BufferedInputStream(new FileInputStream(file)));
            try {
                // readUTF throws on a missing or short file, and that exception ends in the false
                // return.
                Uri uri = Uri.parse(in.readUTF());
                // Opening and closing a descriptor only tests that the content still exists; if it
                // is gone the resolver throws FileNotFoundException, an IOException, and the
                // method returns false.
                ParcelFileDescriptor pfd = mContentResolver.openFileDescriptor(uri, "r");
                pfd.close();
                // Decodes the rest of the stream. A null result still goes into setData, which
                // hides the button, and the method then reports false.
                Bitmap thumb = BitmapFactory.decodeStream(in);
                setData(uri, thumb, false);
                return thumb != null;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return false;
        }
    }
}
