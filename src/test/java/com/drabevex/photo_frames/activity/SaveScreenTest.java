/*
 * Robolectric tests for the save screen, which each test reaches either by picking a photo through
 * AppFlow and pressing the editor's save button, or by building it straight from an intent with
 * "editedImage" and "from" extras. They check the shown image, the share intent of each button,
 * the toasts and closing on bad input, and what the home button does in each flow. The editor
 * field is set by saveScreen for later checks. The storage cache is cleared before each test.
 */
package com.drabevex.photo_frames.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevex.photo_frames.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Native graphics mode makes bitmaps really decode and draw in the JVM rather than through
 * shadows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveScreenTest {

    /**
     * Set only by saveScreen, so that a test can check afterwards whether the editor was finished.
     */
    private SelectedImageActivity editor;

    /** FileProvider keeps the roots that it read in a static cache, and each test has its own storage. */
    @Before
    public void forgetStorageOfEarlierTests() throws Exception {
        // The cache field is private and static, so it is read by reflection with a null receiver;
        // if the field is absent, setup throws and every test fails.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Edits and saves a photo from the app's start, and opens the save screen that the save starts. */
    private SaveEditedImageActivity saveScreen() throws Exception {
        editor = AppFlow.pickPhoto(Color.GREEN);
        editor.iv_save.performClick();
        // The save's started intent is passed on as is, so if the save starts no activity,
        // building the screen fails.
        return open(shadowOf(editor).getNextStartedActivity());
    }

    private static SaveEditedImageActivity open(Intent intent) {
        // setup() runs the activity through create and resume, so its toast and finishing are
        // already visible when this returns.
        return Robolectric.buildActivity(SaveEditedImageActivity.class, intent).setup().get();
    }

    @Test
    public void savedImageShowsAndSharesToEachApp() throws Exception {
        SaveEditedImageActivity screen = saveScreen();
        assertNotNull(screen.iv_image.getDrawable());
        assertFalse(screen.isFinishing());

        // Paired with buttons by index; the null is for the last button, whose share names no
        // package.
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.facebook.orca", null};
        int[] buttons = {R.id.iv_whatsapp, R.id.iv_facebook, R.id.iv_messenger, R.id.iv_more};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            // Each click is followed by one read, so the started intents are taken in the same
            // order as the clicks.
            Intent share = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(packages[i], share.getPackage());
            Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("com.drabevex.photo_frames.provider", image.getAuthority());
            // The shared URI goes through the app's provider authority and ends with the saved
            // file's name.
            assertTrue(image.getPath().endsWith(screen.file.getName()));
            assertEquals(screen.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));
            assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
    }

    @Test
    public void shareToAnAppNotInstalledSaysSo() throws Exception {
        SaveEditedImageActivity screen = saveScreen();
        // With this set, starting an activity that no installed app resolves throws, which the
        // Facebook share must turn into the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        screen.iv_facebook.performClick();
        assertEquals(screen.getString(R.string.app_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileThatIsNoImageOrNoPathClosesWithToast() throws Exception {
        // The name ends in .jpg, but the content is text, so decoding fails.
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.jpg");
        try (FileWriter writer = new FileWriter(text)) {
            writer.write("not an image");
        }
        SaveEditedImageActivity screen = open(new Intent().putExtra("editedImage", text.getPath()).putExtra("from", "gallery"));
        assertEquals("Image format not valid.", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        // An empty path gives a toast ending in "!", unlike the period of the undecodable file, so
        // the two cases are told apart.
        screen = open(new Intent().putExtra("editedImage", "").putExtra("from", "gallery"));
        assertEquals("Image format not valid!", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelCloses() throws Exception {
        SaveEditedImageActivity screen = saveScreen();
        screen.iv_cancel.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void homeAfterSaveClosesTheEditorAndOpensHome() throws Exception {
        SaveEditedImageActivity screen = saveScreen();
        screen.iv_home.performClick();
        assertTrue(editor.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // Going home from this flow keeps the saved file.
        assertTrue(screen.file.exists());
    }

    @Test
    public void deleteFromTheHomeListRemovesTheFile() throws Exception {
        File saved = saveScreen().file;
        MainActivity home = AppFlow.home();
        RecyclerView list = home.findViewById(R.id.rv_gallery);
        // The saved image is the only item, so it is the first child.
        list.getChildAt(0).performClick();
        SaveEditedImageActivity screen = open(shadowOf(home).getNextStartedActivity());

        // From the home list, the same button deletes the file instead and starts nothing.
        screen.iv_home.performClick();
        assertFalse(saved.exists());
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // A home screen built again shows no items, so the list follows what is on storage.
        assertEquals(0, AppFlow.home().<RecyclerView>findViewById(R.id.rv_gallery).getAdapter().getItemCount());
    }
}
