/*
 * Covers the first-run guide. The first test opens MainActivity twice to check that the guide
 * starts only on the first launch for this version. It then drives GuideActivity frame by frame
 * until the start button appears and clicks it to reach the camera. The second test renders
 * RoundView natively to check which bitmap shows inside and outside its circle after the radius
 * shrinks.
 */
package com.ixvovo.ucam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void guideShowsOncePerVersionAndRunsToTheStartButtonWhichOpensTheCamera() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNextStartedActivity removes the intent it returns, so the later null check sees only
        // what the second launch started.
        Intent guide = shadowOf(main).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        main.finish();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(main).getNextStartedActivity());
        main.finish();

        // The captured guide intent is reused, so GuideActivity starts exactly as MainActivity
        // asked.
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        View root = activity.getWindow().getDecorView();
        // root.draw needs a canvas; an offscreen bitmap the size of the laid-out decor view
        // supplies one.
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        View start = activity.findViewById(R.id.start_image);
        // The loop allows at most 2000 frames of 20 ms, or 40 s of looper time, before the
        // assertion fails.
        for (int i = 0; i < 2000 && !start.isShown(); i++) { // frames run the view animations
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(frame);
        }
        assertTrue(start.isShown());
        start.performClick();
        // One click on start must both finish the guide and start CameraActivity.
        assertTrue(activity.isFinishing());
        assertEquals(CameraActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Native graphics mode makes getPixel return the colours that were actually drawn.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSmallerCircleAfterALargerOneShowsTheBottomOutsideIt() {
        RoundView view = new RoundView(RuntimeEnvironment.getApplication());
        Bitmap clear = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        clear.eraseColor(Color.RED);
        Bitmap bottom = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bottom.eraseColor(Color.BLUE);
        view.initBmp(clear, bottom);
        view.setRad(2); // a 50 px radius
        // This first draw, at the larger radius, sets up the state that the smaller circle is then
        // drawn after.
        view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        view.setRad(5); // a 20 px radius
        Bitmap frame = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(frame));
        // The centre, (50, 50), lies inside the 20 px circle and shows the first bitmap.
        assertEquals(Color.RED, frame.getPixel(50, 50));
        // (80, 50) is 30 px from the centre: outside the 20 px circle but inside the earlier 50 px
        // one, so it shows the bottom bitmap.
        assertEquals(Color.BLUE, frame.getPixel(80, 50));
    }
}
