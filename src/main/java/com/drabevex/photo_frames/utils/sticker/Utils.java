package com.drabevex.photo_frames.utils.sticker;

import android.content.Context;

/* The one shared holder of the editor area's size, where new text is placed. */
public class Utils {

    private static Utils instance;
    private int[] viewSize;

    /**
     * Only viewSize is kept, and context and screenSize go unused; each call replaces the size for
     * every holder of the one instance.
     */
    public static Utils getInstance(Context context, int[] screenSize, int[] viewSize) {
        if (instance == null) {
            instance = new Utils();
        }
        instance.viewSize = viewSize;
        return instance;
    }

    public int[] getViewSize() {
        return viewSize;
    }
}
