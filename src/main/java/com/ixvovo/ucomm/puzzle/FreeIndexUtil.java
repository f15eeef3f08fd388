/*
 * Builds, once at class load, layout tables for placing two to nine images on a 530 by 800 page.
 * For each image count there is one rectangle and one rotation value per image. The rectangles are
 * written in pixels and then divided in place by the page width and height, so callers receive
 * fractions of the page. Each table is stored under its own integer key and returned by key. The
 * returned arrays are the stored ones, so a caller that writes into them changes every later
 * lookup.
 */
package com.ixvovo.ucomm.puzzle;

import java.util.HashMap;
import java.util.Map;

public class FreeIndexUtil {
    /**
     * Each key is filled only in its own map, so getPoint(ROTATE_TAG) and getRotate(POINT_TAG)
     * both return null.
     */
    public static final int POINT_TAG = 2, ROTATE_TAG = 3;

    private static final Map<Integer, float[][][]> POINT_MAP = new HashMap<>();

    private static final Map<Integer, float[][][]> ROTATE_MAP = new HashMap<>();

    /**
     * Page size the pixel rectangles are written against; x values (even indices) are divided by
     * WIDTH and y values (odd indices) by HEIGHT in the loop below.
     */
    private static float WIDTH = 530, HEIGHT = 800;

    static {
        //static -- POINT_MAP
        float[][] two_point = {
                {50f, 400f, 480f, 750f},
                {10f, 50f, 580f, 450f}
        };
        // Each row is one image's rectangle as left, top, right, bottom in page pixels; FreeView
        // passes the four values to a RectF in that order, and row i is used for the i-th bitmap.
        float[][] three_point = {
                {50f, 50f, 400f, 350f},
                {220f, 280f, 550f, 580f},
                {50f, 450f, 380f, 750f}
        };
        float[][] four_point = {
                {80f, 50f, 450f, 350f},
                {20f, 500f, 480f, 780f},
                {30f, 230f, 230f, 630f},
                {300f, 230f, 500f, 630f},
        };
        float[][] five_point = {
                {34f, 12f, 290f, 246f},
                {270f, 12f, 550f, 246f},
                {34f, 580f, 290f, 785f},
                {270f, 580f, 550f, 785f},
                {145f, 140f, 400f, 680f}
        };
        float[][] six_point = {
                {12f, 34f, 284f, 316f},
                {13f, 300f, 284f, 598f},
                {13f, 598f, 284f, 771f},
                {264f, 34f, 501f, 316f},
                {264f, 306f, 501f, 598f},
                {264f, 588f, 501f, 771f},
        };
        float[][] seven_point = {
                {134f, 130f, 392f, 654f},
                {34f, 13f, 191f, 210f},
                {200f, 13f, 347f, 210f},
                {355f, 13f, 502f, 210f},
                {34f, 570f, 191f, 784f},
                {200f, 570f, 347f, 784f},
                {355f, 570f, 502f, 784f}
        };
        float[][] eight_point = {
                {34f, 12f, 290f, 246f},
                {34f, 226f, 290f, 480f},
                {34f, 400f, 290f, 624f},
                {34f, 580f, 290f, 785f},
                {270f, 12f, 550f, 246f},
                {270f, 226f, 550f, 480f},
                {270f, 400f, 550f, 624f},
                {270f, 580f, 550f, 785f},
        };
        float[][] nine_point = {
                {16f, 33f, 210f, 250f},
                {140f, 33f, 394f, 250f},
                {300f, 33f, 544f, 250f},
                {16f, 285f, 210f, 507f},
                {140f, 285f, 394f, 527f},
                {300f, 285f, 544f, 517f},
                {16f, 557f, 210f, 771f},
                {140f, 557f, 394f, 781f},
                {300f, 557f, 544f, 771f},
        };
        // Index 0 holds the two-image layout, so the layout for n images sits at index n - 2, and
        // the eight entries cover two to nine images.
        float[][][] point_mode = new float[][][]{
                two_point, three_point, four_point, five_point, six_point, seven_point, eight_point, nine_point
        };

        //static -- ROTATE_MAP
        float[][] two_rotate = {
                {5f},
                {-5f}
        };
        // Each one-element row is the angle for the image at the same position; FreeView casts it
        // to int before use.
        float[][] three_rotate = {
                {5f},
                {-5f},
                {-5f}
        };
        float[][] four_rotate = {
                {0f},
                {0f},
                {0f},
                {0f}
        };
        float[][] five_rotate = {
                {0f},
                {0f},
                {0f},
                {0f},
                {0f}
        };
        float[][] six_rotate = {
                {0f},
                {-5f},
                {5f},
                {5f},
                {0f},
                {10f}
        };
        float[][] seven_rotate = {
                {0f},
                {-5f},
                {0f},
                {5f},
                {0f},
                {10f},
                {0f}
        };
        float[][] eight_rotate = {
                {-5f},
                {0f},
                {5f},
                {-5f},
                {0f},
                {10f},
                {0f},
                {5f}
        };
        float[][] nine_rotate = {
                {-5f},
                {0f},
                {5f},
                {-5f},
                {0f},
                {-5f},
                {0f},
                {5f},
                {0f},
        };
        // Indexed like point_mode: entry n - 2 has one row per image for n images, matching the
        // point table row for row.
        float[][][] rotate_mode = new float[][][]{
                two_rotate, three_rotate, four_rotate, five_rotate, six_rotate, seven_rotate, eight_rotate, nine_rotate
        };

        //pixel points to fractions of width and height
        for (float[][] points : point_mode) {
            for (float[] point : points) {
                // Divides in place, so after class load the stored arrays hold fractions; for
                // example the first two-image rectangle {50, 400, 480, 750} becomes about {0.094,
                // 0.5, 0.906, 0.9375}.
                for (int i = 0; i < point.length; i++) {
                    if (i % 2 == 0) {
                        point[i] /= WIDTH;
                    } else {
                        point[i] /= HEIGHT;
                    }
                }
            }
        }

        POINT_MAP.put(POINT_TAG, point_mode);
        ROTATE_MAP.put(ROTATE_TAG, rotate_mode);
    }

    /**
     * @param pos = tag
     */
    public static float[][][] getPoint(int pos) {
        // Returns null for any key other than POINT_TAG; otherwise the shared, already scaled
        // array itself.
        return POINT_MAP.get(pos);
    }

    /**
     * @param pos = tag
     */
    public static float[][][] getRotate(int pos) {
        // Returns null for any key other than ROTATE_TAG; otherwise the shared array itself.
        return ROTATE_MAP.get(pos);
    }
}
