/*
 * Wraps a list of bitmaps in one mutable holder. The constructor and setter keep the reference
 * they are given.
 */
package com.example.zonghenggongkao.View.activity.inspectorStudy.utilBean;

import android.graphics.Bitmap;

import java.util.List;

public class ImageEvent {
    List<Bitmap> bitmaps;

    public ImageEvent(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }
}
