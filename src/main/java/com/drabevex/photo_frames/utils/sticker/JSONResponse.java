package com.drabevex.photo_frames.utils.sticker;

/* Text art styles; a new text view starts from the default one. */
public class JSONResponse {

    public static class TextArtEntity {
        /**
         * In sp, the unit TextView.setTextSize(float) takes.
         */
        public float textSize = 36;
    }

    /**
     * The name is ignored, and each call returns a new entity of size 36.
     */
    public static TextArtEntity getDefaultTextArt(String name) {
        return new TextArtEntity();
    }
}
