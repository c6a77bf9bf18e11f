/*
 * Drives the editor end to end, each test starting from a one-colour photo picked through
 * AppFlow.pickPhoto. It covers frame taps; adding, dragging and deleting stickers; moving and
 * pinching the photo; the text panel with its font and colour choice; blank text; saving the
 * composed image; and the cancel and back paths. The tests read the editor's fields and child
 * views directly. Colours in the saved JPEG are compared within a tolerance, because JPEG
 * compression shifts channel values.
 */
package com.drabevex.photo_frames.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drabevex.photo_frames.R;

import com.drabevex.photo_frames.stickerview.StickerImageView;
import com.drabevex.photo_frames.utils.sticker.TextArtView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    @Test
    public void frameTapPutsThatFrameOverThePhoto() throws Exception {
        SelectedImageActivity editor = AppFlow.pickPhoto(Color.GREEN);
        // When the editor opens, the shared list holds the frames, 30 items.
        assertEquals(30, editor.rv_frame_stickers.getAdapter().getItemCount());

        AppFlow.tapItem(editor.rv_frame_stickers, 0);
        // The frame bitmap's pixel at x 2, y 100, near its left edge, tells which frame is set:
        // red is expected for item 0 and cyan for item 6, so each tap replaces the drawable.
        assertEquals(Color.RED, ((BitmapDrawable) editor.iv_frame_sticker.getDrawable()).getBitmap().getPixel(2, 100));
        AppFlow.tapItem(editor.rv_frame_stickers, 6);
        assertEquals(Color.CYAN, ((BitmapDrawable) editor.iv_frame_sticker.getDrawable()).getBitmap().getPixel(2, 100));
    }

    @Test
    public void stickerTapAddsOneStickerThatMovesAndGoes() throws Exception {
        SelectedImageActivity editor = AppFlow.pickPhoto(Color.GREEN);
        // The sticker button swaps the same list to the 10 sticker items.
        editor.iv_sticker.performClick();
        AppFlow.idle();
        assertEquals(10, editor.rv_frame_stickers.getAdapter().getItemCount());
        // The count is recorded before the tap, so the new sticker is expected at index children,
        // appended after every existing child.
        int children = editor.rl_main.getChildCount();

        AppFlow.tapItem(editor.rv_frame_stickers, 5);
        assertEquals(children + 1, editor.rl_main.getChildCount());
        StickerImageView sticker = (StickerImageView) editor.rl_main.getChildAt(children);
        // Dragging from 10,10 to 30,190 must leave a translation of exactly 20,180, so the view
        // moves by the finger's offset.
        AppFlow.drag(sticker, 20, 180);
        assertEquals(20f, sticker.getTranslationX(), 0.1f);
        assertEquals(180f, sticker.getTranslationY(), 0.1f);

        // Child 0 of a sticker is its delete button, and clicking it must take the sticker out of
        // rl_main again.
        sticker.getChildAt(0).performClick();
        assertEquals(children, editor.rl_main.getChildCount());
    }

    @Test
    public void photoMovesWithOneFingerAndZoomsWithTwo() throws Exception {
        SelectedImageActivity editor = AppFlow.pickPhoto(Color.GREEN);
        // A one-finger drag of 30,40 moves the photo itself by that much.
        AppFlow.drag(editor.iv_image, 30, 40);
        assertEquals(30f, editor.iv_image.getTranslationX(), 0.1f);
        assertEquals(40f, editor.iv_image.getTranslationY(), 0.1f);

        // Pointer ids 0 and 1 make the two fingers of a pinch; the second id must differ, or both
        // would be read as one finger.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        editor.iv_image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The pointer-down action carries index 1 in its pointer-index bits, adding the second
        // finger 50 px to the right of the first.
        editor.iv_image.dispatchTouchEvent(pinch(ids, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50));
        // Moving the second finger out to 100 px doubles the span from 50 to 100, so the expected
        // scale is 2. The translation must stay at the 30 from the earlier drag.
        editor.iv_image.dispatchTouchEvent(pinch(ids, MotionEvent.ACTION_MOVE, 100));
        assertEquals(2f, editor.iv_image.getScaleX(), 0.01f);
        assertEquals(30f, editor.iv_image.getTranslationX(), 0.1f);
    }

    private static MotionEvent pinch(MotionEvent.PointerProperties[] ids, int action, float span) {
        MotionEvent.PointerCoords first = new MotionEvent.PointerCoords();
        MotionEvent.PointerCoords second = new MotionEvent.PointerCoords();
        first.x = 100;
        first.y = 100;
        second.x = 100 + span;
        second.y = 100;
        // Builds a two-pointer event with pointer 0 at 100,100 and pointer 1 span px to its right
        // on the same row. The x and y precisions are 1 and every other field is 0.
        return MotionEvent.obtain(0, 0, action, 2, ids, new MotionEvent.PointerCoords[]{first, second}, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void textPanelAddsTextInTheChosenFontAndColour() throws Exception {
        SelectedImageActivity editor = AppFlow.pickPhoto(Color.GREEN);
        editor.iv_abc.performClick();
        AppFlow.idle();
        assertEquals(View.VISIBLE, editor.ll_addText.getVisibility());
        // The font list holds three fonts.
        assertEquals(3, editor.recyclerView_fontStyle.getAdapter().getItemCount());

        // Clicking font row 1 must store 1 as the shared position and give the input field a
        // typeface other than the default.
        editor.recyclerView_fontStyle.getChildAt(1).performClick();
        assertEquals(1, editor.global.getPosition());
        assertNotEquals(Typeface.DEFAULT, SelectedImageActivity.edt_addText.getTypeface());

        editor.findViewById(R.id.ivbtn_colorSelector).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking row 2 of the latest dialog is expected to store red as the shared colour and to
        // dismiss the dialog.
        dialog.getListView().performItemClick(null, 2, 2);
        assertEquals(Color.RED, editor.global.getColor());
        assertFalse(dialog.isShowing());

        SelectedImageActivity.edt_addText.setText("Hi");
        // Done with non-blank text must close the panel and add exactly one text view carrying the
        // chosen words, colour and typeface.
        editor.findViewById(R.id.btn_done).performClick();
        AppFlow.idle();
        assertEquals(View.GONE, editor.ll_addText.getVisibility());
        assertEquals(1, editor.textArtViews.size());
        // Child 2 of a TextArtView is its text, after the delete button and the sticker image.
        TextView text = (TextView) editor.textArtViews.get(0).getChildAt(2);
        assertEquals("Hi", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());
        assertEquals(SelectedImageActivity.edt_addText.getTypeface(), text.getTypeface());
    }

    @Test
    public void blankTextGivesToastAndAddsNothing() throws Exception {
        SelectedImageActivity editor = AppFlow.pickPhoto(Color.GREEN);
        editor.iv_abc.performClick();
        AppFlow.idle();
        // Whitespace alone counts as blank text: a toast shows, no text view is added and the
        // panel stays open.
        SelectedImageActivity.edt_addText.setText("   ");
        editor.findViewById(R.id.btn_done).performClick();
        assertEquals(editor.getString(R.string.empty_text), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.textArtViews.isEmpty());
        assertEquals(View.VISIBLE, editor.ll_addText.getVisibility());
    }

    @Test
    public void saveWritesTheEditedPhotoWithoutControlsAndOpensTheSaveScreen() throws Exception {
        SelectedImageActivity editor = AppFlow.pickPhoto(Color.GREEN);
        // Frame 0 is set, then a sticker is dragged and text is added, so the saved image must
        // layer all three over the photo.
        AppFlow.tapItem(editor.rv_frame_stickers, 0);
        editor.iv_sticker.performClick();
        AppFlow.idle();
        AppFlow.tapItem(editor.rv_frame_stickers, 5);
        StickerImageView sticker = editor.stickerImageViews.get(0);
        AppFlow.drag(sticker, 20, 180);
        addText(editor, "Hi");
        TextArtView text = editor.textArtViews.get(0);

        editor.iv_save.performClick();
        // Saving must start the save screen with the file path in editedImage and the tag frame in
        // from.
        Intent saved = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveEditedImageActivity.class.getName(), saved.getComponent().getClassName());
        assertEquals("frame", saved.getStringExtra("from"));
        File file = new File(saved.getStringExtra("editedImage"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PhotoFrames"), file.getParentFile());
        // The file name is expected to be PhotoFrames_, then digits, then .jpg.
        assertTrue(file.getName().matches("PhotoFrames_\\d+\\.jpg"));

        Bitmap jpeg = BitmapFactory.decodeFile(file.getPath());
        // The JPEG has the editor area's width, so the points checked below map directly onto view
        // coordinates.
        assertEquals(editor.rl_main.getWidth(), jpeg.getWidth());
        // Expected colours: the red frame edge near the left, the green photo at 250,80, and black
        // 2 px from the bottom-left corner.
        assertColor(Color.RED, jpeg, 5, 160);
        assertColor(Color.GREEN, jpeg, 250, 80);
        assertColor(Color.BLACK, jpeg, 2, jpeg.getHeight() - 2);
        // The sticker image's centre must be blue, while the centres of the sticker's and the
        // text's delete buttons must show the green photo, so the controls were hidden before
        // drawing.
        assertColor(Color.BLUE, jpeg, center(sticker, sticker.getChildAt(1), true), center(sticker, sticker.getChildAt(1), false));
        assertColor(Color.GREEN, jpeg, center(sticker, sticker.getChildAt(0), true), center(sticker, sticker.getChildAt(0), false));
        assertColor(Color.GREEN, jpeg, center(text, text.getChildAt(0), true), center(text, text.getChildAt(0), false));
        View words = text.getChildAt(2);
        // darkest starts at the highest channel value, 255, and keeps the lowest green channel
        // found inside the words' box. A value under 60 means text in the default colour was drawn
        // over the green photo.
        int darkest = 255;
        // The bounds are the words' box inside the TextArtView, shifted by that view's position in
        // the editor area.
        for (int x = (int) text.getX() + words.getLeft(); x < text.getX() + words.getRight(); x++) {
            for (int y = (int) text.getY() + words.getTop(); y < text.getY() + words.getBottom(); y++) {
                darkest = Math.min(darkest, Color.green(jpeg.getPixel(x, y)));
            }
        }
        assertTrue(darkest < 60);
    }

    @Test
    public void closedTextIsDroppedAndNotTouchedBySave() throws Exception {
        SelectedImageActivity editor = AppFlow.pickPhoto(Color.GREEN);
        addText(editor, "Bye");
        TextArtView closed = editor.textArtViews.get(0);
        // Clicking the delete button must remove the view from rl_main and from the editor's list
        // of texts.
        closed.getChildAt(0).performClick();
        assertEquals(-1, editor.rl_main.indexOfChild(closed));
        assertTrue(editor.textArtViews.isEmpty());

        editor.iv_save.performClick();
        // The closed view's delete button is still visible after save, so save hides the controls
        // only on views still in the list.
        assertEquals(View.VISIBLE, closed.getChildAt(0).getVisibility());
    }

    @Test
    public void cancelReturnsHome() throws Exception {
        SelectedImageActivity editor = AppFlow.pickPhoto(Color.GREEN);
        editor.iv_cancel.performClick();
        // Cancel must start the home screen and finish the editor.
        assertEquals(MainActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backClosesTheTextPanelFirstThenReturnsHome() throws Exception {
        SelectedImageActivity editor = AppFlow.pickPhoto(Color.GREEN);
        editor.iv_abc.performClick();
        AppFlow.idle();
        // The first back press only hides the text panel: nothing is started and the editor does
        // not finish.
        editor.onBackPressed();
        AppFlow.idle();
        assertEquals(View.GONE, editor.ll_addText.getVisibility());
        assertFalse(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());

        // With the panel closed, back behaves like cancel.
        editor.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    private static void addText(SelectedImageActivity editor, String words) {
        editor.iv_abc.performClick();
        AppFlow.idle();
        SelectedImageActivity.edt_addText.setText(words);
        editor.findViewById(R.id.btn_done).performClick();
        AppFlow.idle();
    }

    private static int center(View view, View child, boolean horizontal) {
        // Gives the child's centre in the editor area: the parent's position, plus the child's
        // offset, plus half the child's size. For example, parent x 390, child x 0 and width 60
        // give 420.
        return (int) (horizontal ? view.getX() + child.getX() + child.getWidth() / 2f
                : view.getY() + child.getY() + child.getHeight() / 2f);
    }

    private static void assertColor(int expected, Bitmap bitmap, int x, int y) {
        int actual = bitmap.getPixel(x, y);
        // Each channel may differ by less than 40 to allow for JPEG loss. On failure, the message
        // shows the actual colour in hex and the point.
        assertTrue(Integer.toHexString(actual) + " at " + x + "," + y,
                Math.abs(Color.red(expected) - Color.red(actual)) < 40
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }
}
