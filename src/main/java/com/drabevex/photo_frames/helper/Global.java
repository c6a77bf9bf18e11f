package com.drabevex.photo_frames.helper;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Holds what the screens share: the picked photo, the text colour and the chosen font's position.
 */
public class Global extends Application {

    /**
     * Null until a pick decodes; held for the life of the process.
     */
    private Bitmap image;
    /**
     * Black until the colour picker sets another.
     */
    private int color = Color.BLACK;
    /**
     * Starts at 0, the first item of the font list.
     */
    private int position;

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
