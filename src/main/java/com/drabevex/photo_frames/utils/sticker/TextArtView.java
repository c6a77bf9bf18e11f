/*
 * Extends the sticker frame with a text child, styled from an entity and centred within the editor
 * area size held by Utils. Touches go first to a gesture detector, which reports confirmed single
 * taps and double taps to the listener, and then to the sticker's drag and zoom handling. The
 * text, colour mode and typeface are kept so a double tap can hand them back to the listener.
 * Removing the view also reports it as closed. setOnTextArtListener must be called before the
 * first tap or delete, because the listener is called without a null check.
 */
package com.drabevex.photo_frames.utils.sticker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.drabevex.photo_frames.stickerview.StickerImageView;

/**
 * A text laid over the photo, placed in the middle of the editor area. It moves like a sticker;
 * a tap, a double tap and its delete button are reported to the TextArtListener.
 */
public class TextArtView extends StickerImageView {

    public interface TextArtListener {
        void onSingleTapped(View v);

        void onDoubleTapped(View v, String text, int colorMode, Typeface selectedTypeface);

        void onClosed(View v);
    }

    private final Utils utils;
    private final TextView tv_text;
    private final GestureDetector gestureDetector;
    private TextArtListener textArtListener;
    private String text;
    private int colorMode;
    private Typeface typeface;

    public TextArtView(Context context, Utils utils) {
        super(context);
        this.utils = utils;
        tv_text = new TextView(context);
        // addContent places the text below the delete button. The delete button and the sticker
        // image are added first, so the text is child index 2, the index the tests read.
        addContent(tv_text);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                textArtListener.onSingleTapped(TextArtView.this);
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                textArtListener.onDoubleTapped(TextArtView.this, text, colorMode, typeface);
                return true;
            }
        });
    }

    public void setTextArtEntity(JSONResponse.TextArtEntity textArtEntity, String text, int color, Typeface typeface, int colorMode) {
        this.text = text;
        this.colorMode = colorMode;
        this.typeface = typeface;
        tv_text.setText(text);
        tv_text.setTextColor(color);
        tv_text.setTypeface(typeface);
        tv_text.setTextSize(textArtEntity.textSize);
        // Measuring with unspecified bounds gives the size the new text wants before any layout
        // pass, which the centring below needs.
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int[] size = utils.getViewSize();
        // Centres the view in the area. For example, an area 1080 wide and a measured width of 300
        // give x = (1080 - 300) / 2 = 390.
        setX((size[0] - getMeasuredWidth()) / 2f);
        setY((size[1] - getMeasuredHeight()) / 2f);
    }

    public void setOnTextArtListener(TextArtListener textArtListener) {
        this.textArtListener = textArtListener;
    }

    /* Hides the border and the delete button, so that a saved image holds the text alone. */
    public void disableAll() {
        setControlsVisibility(false);
    }

    @Override
    protected void remove() {
        // The view is detached first and the listener is told afterwards, so the listener sees it
        // already gone from its parent.
        super.remove();
        textArtListener.onClosed(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's return value is ignored, so every event still reaches the sticker's move
        // handling below.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
