/*
 * Covers the home screen. A picked photo must reach the editor unchanged, a cancelled pick must
 * start nothing, and a JPEG already in the app's folder must be listed and open in the save screen
 * in gallery mode. Each test enters through AppFlow.home, which first takes the permission request
 * out of the started-activity queue.
 */
package com.drabevex.photo_frames.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.drabevex.photo_frames.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    @Test
    public void pickedPhotoOpensInTheEditor() throws Exception {
        SelectedImageActivity editor = AppFlow.pickPhoto(Color.BLUE);
        // The whole 200 by 200 PNG is blue and PNG is lossless, so the centre pixel must be
        // exactly blue after the bitmap passes through the shared application object.
        assertEquals(Color.BLUE, ((BitmapDrawable) editor.iv_image.getDrawable()).getBitmap().getPixel(100, 100));
    }

    @Test
    public void pickerReturningNothingStaysHome() {
        MainActivity home = AppFlow.home();
        home.findViewById(R.id.btn_pickImage).performClick();
        // A cancelled result with null data must start no activity.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void savedImageIsListedAndOpensInGalleryMode() throws Exception {
        // MainActivity reads the folder named by the app_name string, and this test expects that
        // folder to be PhotoFrames.
        File folder = new File(Environment.getExternalStorageDirectory(), "PhotoFrames");
        folder.mkdirs();
        File saved = new File(folder, "PhotoFrames_123456.jpg");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MainActivity home = AppFlow.home();
        RecyclerView list = home.findViewById(R.id.rv_gallery);
        // Exactly one item is expected, the file written above, so the folder must hold nothing
        // else at the start of the run.
        assertEquals(1, list.getAdapter().getItemCount());

        // Clicking the row must open SaveEditedImageActivity with the file's absolute path and the
        // tag gallery, where the editor's save sends the tag frame.
        list.getChildAt(0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SaveEditedImageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(saved.getAbsolutePath(), open.getStringExtra("editedImage"));
        assertEquals("gallery", open.getStringExtra("from"));
    }
}
