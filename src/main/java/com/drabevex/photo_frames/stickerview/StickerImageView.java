package com.drabevex.photo_frames.stickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drabevex.photo_frames.R;
import com.myandroid.views.MultiTouchListener;

/**
 * A sticker laid over the photo: its image with controls (a border and a delete button above the
 * image) that can be hidden. Dragging moves it, and two fingers zoom it.
 */
public class StickerImageView extends FrameLayout {

    private final ImageView iv_sticker;
    private final ImageView iv_delete;
    private final GradientDrawable border = new GradientDrawable();
    private final MultiTouchListener multiTouchListener = new MultiTouchListener();

    public StickerImageView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp times density: at density 2 this is a 4 px line of 12 px dashes with 8
        // px gaps.
        border.setStroke((int) (2 * density), Color.BLUE, 6 * density, 4 * density);

        iv_delete = new ImageView(context);
        iv_delete.setImageResource(R.drawable.ic_delete_button);
        // Added first, so it is child 0 and its layout params exist when addContent reads them.
        addView(iv_delete, new LayoutParams((int) (60 * density), (int) (24 * density), Gravity.TOP | Gravity.END));
        iv_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                remove();
            }
        });

        iv_sticker = new ImageView(context);
        // Child 1 here; content added by subclasses comes after it.
        addContent(iv_sticker);
        setControlsVisibility(true);
    }

    /* Adds the shown content below the delete button. */
    protected void addContent(View content) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The button's height in pixels, so the content starts just below it.
        params.topMargin = iv_delete.getLayoutParams().height;
        addView(content, params);
    }

    /* Takes this view off the photo; the delete button calls it. */
    protected void remove() {
        ((ViewGroup) getParent()).removeView(this);
    }

    public void setImageResource(int resId) {
        iv_sticker.setImageResource(resId);
    }

    public void setControlsVisibility(boolean visible) {
        // INVISIBLE keeps the button's room, so the frame keeps its size and the content does not
        // move.
        iv_delete.setVisibility(visible ? VISIBLE : INVISIBLE);
        setBackground(visible ? border : null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the listener; its return value decides whether the rest of the
        // gesture arrives here.
        return multiTouchListener.onTouch(this, event);
    }
}
