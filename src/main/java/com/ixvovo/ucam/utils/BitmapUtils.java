/*
 * Rotates and optionally mirrors bitmaps through one Matrix, returns the transformed bitmap, and
 * recycles the input whenever a different bitmap was produced.
 */
package com.ixvovo.ucam.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtils {

    public static Bitmap rotate(Bitmap b, int degrees) {
        return rotateAndMirror(b, degrees, false);
    }

    /**
     * Turns b by degrees (a multiple of 90, may be negative), after mirroring it
     * left to right when asked. A new bitmap replaces b, which is recycled.
     */
    public static Bitmap rotateAndMirror(Bitmap b, int degrees, boolean mirror) {
        // Null input and no-op requests return the input itself, unrecycled.
        if (b == null || (degrees == 0 && !mirror)) {
            return b;
        }
        Matrix m = new Matrix();
        if (mirror) {
            m.postScale(-1, 1);
        }
        // createBitmap moves the turned picture back to the origin.
        m.postRotate(degrees);
        Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
        // createBitmap may return the source itself, and recycling it then would destroy the
        // result.
        if (b2 != b) {
            b.recycle();
        }
        return b2;
    }
}
