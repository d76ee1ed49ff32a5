/*
 * Pairs a Bitmap with a name. Both are set only in the constructor and exposed through getters.
 */
package com.Evtezo.MVShowSlideShow.models;

import android.graphics.Bitmap;

public class ImageItem {
    private Bitmap bitmap;
    private String name;

    public ImageItem(Bitmap bitmap, String name) {
        this.bitmap = bitmap;
        this.name = name;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getName() {
        return name;
    }
}
