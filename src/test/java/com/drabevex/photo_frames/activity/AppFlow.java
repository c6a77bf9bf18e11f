/*
 * Helpers that drive the app through Robolectric. home builds MainActivity and checks the
 * permission request it starts first. pickPhoto writes a one-colour PNG, answers the picker with
 * it and builds the editor from the intent that the home screen started. The touch helpers
 * dispatch raw motion events, and idle runs posted work. Intents must be taken in the order they
 * were started, because getNextStartedActivity removes and returns the oldest one.
 */
package com.drabevex.photo_frames.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drabevex.photo_frames.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** Drives the app as a user would: from the home screen, with a photo made for the run. */
final class AppFlow {

    static MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Taking this intent out of the queue leaves the picker intent next for pickPhoto.
        Intent askForStorage = shadowOf(home).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, askForStorage.getAction());
        return home;
    }

    /** Picks a photo of one colour on the home screen, and opens the editor that the pick starts. */
    static SelectedImageActivity pickPhoto(int color) throws IOException {
        // Reusing one cache file name is harmless, because each call rewrites it before the pick.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity home = home();
        home.findViewById(R.id.btn_pickImage).performClick();
        // The picker intent is taken from the queue and answered with a file URI, which
        // MainActivity opens through the content resolver.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // Robolectric does not launch started activities by itself, so the editor is built from
        // the intent that MainActivity started.
        SelectedImageActivity editor = Robolectric.buildActivity(SelectedImageActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        return editor;
    }

    static void idle() {
        // One second of simulated looper time lets posted tasks, such as layout passes, run before
        // the test reads any views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are 0, and x and y are in the view's own
        // coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static void drag(View view, float dx, float dy) {
        // The finger goes from 10,10 to 10+dx, 10+dy. For example, drag(view, 20, 180) moves it
        // from 10,10 to 30,190.
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy);
        touch(view, MotionEvent.ACTION_UP, 10 + dx, 10 + dy);
    }

    /** Taps the item at this adapter position, as a finger on the screen does. */
    static void tapItem(RecyclerView list, int position) {
        // Scrolling and idling first make sure the item is laid out, because findViewByPosition
        // returns null for a position that is not on screen.
        list.scrollToPosition(position);
        idle();
        View item = list.getLayoutManager().findViewByPosition(position);
        // The tap point is the item's centre in the list's coordinates, which is where the list's
        // touch handling looks up the child under the finger.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // A down and an up at the same point with no move between them make a single tap.
        touch(list, MotionEvent.ACTION_UP, x, y);
        idle();
    }
}
