/*
 * Checks FreeView on its own. show builds a view from pictures, a grey 480x640 base image and an
 * exact 960x1340 layout; at draws the whole view into a bitmap and reads one pixel; touch sends
 * single-pointer events. Both helpers map an image point to view pixels by the same rule, so every
 * assertion can be written in image coordinates. The tests cover where pictures are placed,
 * dragging, the rotate control, saving and clearing.
 */
package com.ixvovo.ucomm.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.ixvovo.uphoto.WidgetCtrlTransList;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Two pictures go into FreeIndexUtil's rectangles, in image pixels (45,320)-(435,600) turned 5
 * degrees and (9,40)-(525,360) turned -5; the pictures below have those rectangles' shapes. The
 * 960x1340 view shows the 480x640 image at scale 2, 30 px down.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeViewTest {
    private static final int BG = Color.GRAY, RED = Color.RED, BLUE = Color.BLUE;

    private static Bitmap solid(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static FreeView show(Bitmap... pictures) {
        FreeView view = new FreeView(RuntimeEnvironment.getApplication());
        view.initData(Arrays.asList(pictures));
        // The base image sets the size everything else is derived from. The scale is 960/480 = 2,
        // and 640 at scale 2 is 1280, which leaves 60 px of height, so the 30 px offset is half of
        // that.
        view.setLoadImage(solid(480, 640, BG), true);
        view.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1340, View.MeasureSpec.EXACTLY));
        // Layout must follow measure before any draw or touch, because the pictures are placed
        // from the view's final size.
        view.layout(0, 0, 960, 1340);
        return view;
    }

    /** The colour the view shows at image point x,y. */
    private static int at(FreeView view, float x, float y) {
        // The whole view is redrawn on each call, so the result reflects every touch made so far.
        Bitmap shown = Bitmap.createBitmap(960, 1340, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        // Worked: image point (240,460) reads view pixel (480,950).
        return shown.getPixel((int) (2 * x), (int) (2 * y + 30));
    }

    /** A one-pointer touch at image point x,y. */
    private static boolean touch(FreeView view, int action, float x, float y) {
        // Uses the same mapping as at. downTime, eventTime and metaState are 0, and the result is
        // onTouchEvent's, true when the view takes the event.
        return view.onTouchEvent(MotionEvent.obtain(0, 0, action, 2 * x, 2 * y + 30, 0));
    }

    private static FreeView showTwo() {
        // 139x100 and 129x80 have the shapes of the 390x280 and 516x320 rectangles, so each
        // picture fills its place.
        return show(solid(139, 100, RED), solid(129, 80, BLUE));
    }

    @Test
    public void placesEachPictureInItsRectangleTurned() {
        FreeView view = showTwo();
        // (240,460) and (267,200) are the centres of the red and blue rectangles.
        assertEquals(RED, at(view, 240, 460));
        assertEquals(BLUE, at(view, 267, 200));
        // corners that only the turned rectangles reach
        assertEquals(RED, at(view, 415, 610));
        assertEquals(BLUE, at(view, 32, 370));

        // With one or ten pictures the centre (240,320) still shows the base, so neither count
        // puts a picture there.
        for (int count : new int[]{1, 10}) {
            Bitmap[] pictures = new Bitmap[count];
            Arrays.fill(pictures, solid(10, 10, RED));
            assertEquals(BG, at(show(pictures), 240, 320));
        }
    }

    @Test
    public void dragMovesAndRotateControlTurnsAndScales() {
        FreeView view = showTwo();
        // (5,-10) is above the top of the image, where there is no picture, so the touch is
        // refused and isModified stays unset.
        assertFalse(touch(view, MotionEvent.ACTION_DOWN, 5, -10));
        assertFalse(view.isModified);

        // A touch on a picture is taken and marks the view modified at once, before any move.
        assertTrue(touch(view, MotionEvent.ACTION_DOWN, 240, 460));
        assertTrue(view.isModified);
        // Moves 100 image px to the left: the red centre goes from (240,460) to (140,460), so x
        // 410 now falls outside the picture and x 20 falls inside.
        touch(view, MotionEvent.ACTION_MOVE, 140, 460);
        touch(view, MotionEvent.ACTION_UP, 140, 460);
        assertEquals(BG, at(view, 410, 460));
        assertEquals(RED, at(view, 20, 460));

        // the control sits on the red picture's bottom-right corner; a quarter turn half-way in
        assertEquals(0xFFFF9800, at(view, 321.7f, 616.4f));
        // Worked: from the centre (140,460), the corner lies about 240 px away at about 41
        // degrees. (61.8,550.8) lies about 120 px away at about 131 degrees, so the picture halves
        // in size and turns a further 90 degrees.
        assertTrue(touch(view, MotionEvent.ACTION_DOWN, 321.7f, 616.4f));
        touch(view, MotionEvent.ACTION_MOVE, 61.8f, 550.8f);
        touch(view, MotionEvent.ACTION_UP, 61.8f, 550.8f);
        // After the turn the picture, now about 195x140, has its long side running almost up and
        // down. (140,550), 90 below the centre, stays inside it, while (260,460), 120 to the
        // right, lies beyond its half-width of about 70.
        assertEquals(RED, at(view, 140, 550));
        assertEquals(BG, at(view, 260, 460));
    }

    @Test
    public void savesAtImageSizeAndClearRecycles() {
        Bitmap red = solid(139, 100, RED);
        FreeView view = show(red, solid(129, 80, BLUE));
        // getSaveBmp renders at the base image's 480x640, so its pixels are read in image
        // coordinates directly, without the view mapping.
        Bitmap saved = view.getSaveBmp();
        assertEquals(480, saved.getWidth());
        assertEquals(640, saved.getHeight());
        assertEquals(RED, saved.getPixel(415, 610));
        assertEquals(BLUE, saved.getPixel(32, 370));
        // (470,630) lies outside both turned rectangles and shows the grey base.
        assertEquals(BG, saved.getPixel(470, 630));

        // After clearing, the source bitmaps are recycled and cannot be drawn again, and mDecos
        // must no longer be the WidgetCtrlTransList singleton.
        view.clearBmpList();
        assertTrue(red.isRecycled());
        assertNotSame(view.mDecos, WidgetCtrlTransList.getInstance());
    }
}
