package com.drabevex.photo_frames.utils;

/* The path of one saved image, as listed on the home screen. */
public class Model_images {

    /**
     * Absolute path of a file in the app folder; null until set.
     */
    private String imagepath;

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }
}
