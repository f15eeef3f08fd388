/*
 * Launches the app's launcher activity the way a device would and waits for StandInServer, fed
 * from the /weather/served test resources, to fill in the degrees. It then lays the window out at
 * the configured screen size and walks the view tree, printing the visible texts and main-page
 * tiles. It reports any activity the launcher started and draws the window into target/start.png.
 * The server runs only around the wait: it starts before the activity is built and stops before
 * layout.
 */
package com.ixvovo.ucam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvovo.ucam.ui.MainPageItem;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * The start (mvn -q test -Dtest=StartApp; kept out of the test run): the launcher's activity under
 * Robolectric, with the weather from the stand-in server; prints the window, writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer.start(new File(getClass().getResource("/weather/served").toURI()));
        Context context = RuntimeEnvironment.getApplication();
        // The activity is found through the package manager's launch intent rather than by name,
        // so the run follows whichever activity the manifest marks as the launcher.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        TextView degrees = (TextView) activity.findViewById(R.id.tv_weather_degress);
        // Polls up to 50 times, 100 ms apart (about 5 s). Each pass sleeps so the background
        // request can finish, then runs the queued main-thread work, and the loop stops once the
        // degrees read "31". On a timeout it carries on and captures whatever is shown.
        for (int i = 0; i < 50 && !"31".equals(degrees.getText().toString()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        StandInServer.stop();
        View root = activity.getWindow().getDecorView();
        int w = context.getResources().getDisplayMetrics().widthPixels;
        int h = context.getResources().getDisplayMetrics().heightPixels;
        // The decor view is measured and laid out at exactly the display's pixel size; 411x891 dp
        // at xxhdpi (3x) gives 1233x2673 px. The drawing and the visibility checks in print need
        // these real bounds.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        System.out.println("Window of " + activity.getClass().getSimpleName() + ":");
        print(root);
        // Only the first activity the launcher started is reported, for example a screen it
        // forwards to.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            System.out.println("It also started " + started.getComponent().getShortClassName());
        }
        // The bitmap has the display's size; PNG ignores the quality argument of 100, so the file
        // is lossless.
        Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        FileOutputStream out = new FileOutputStream("target/start.png");
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: target/start.png");
    }


    /** The texts and tiles on screen, in drawing order. */
    private static void print(View view) {
        // Hidden views and views wholly outside the laid-out window are skipped together with
        // their subtrees, which is why layout has to come first.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // A MainPageItem prints as one tile line: its id's resource entry name and the text of its
        // tv_mode_text child. Its children are not visited, so that caption is not printed a
        // second time.
        if (view instanceof MainPageItem) {
            TextView caption = (TextView) view.findViewById(R.id.tv_mode_text);
            System.out.println("  tile " + view.getResources().getResourceEntryName(view.getId())
                    + ": " + caption.getText());
            return;
        }
        // Text views with empty text are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
