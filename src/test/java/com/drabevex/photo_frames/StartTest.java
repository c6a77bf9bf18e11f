/*
 * Resolves the launcher intent for the app's own package and builds that activity through its full
 * setup. It draws the window's decor view into a bitmap and writes it as a PNG to
 * target/start.png. It then checks that the launched class is MainActivity and that its pick
 * button is visible. Class.forName turns the launcher's component name into the Activity class
 * that buildActivity needs.
 */
package com.drabevex.photo_frames;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the app as a launcher does, and writes a screenshot of its window to target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherOpensHomeScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        View window = activity.getWindow().getDecorView();
        // setup() has already made the activity visible, so the decor view has a laid-out width
        // and height to size the bitmap.
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals("com.drabevex.photo_frames.activity.MainActivity", activity.getClass().getName());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_pickImage).getVisibility());
    }
}
