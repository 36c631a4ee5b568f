/*
 * Stand-in for the picture preview library (com.previewlibrary), which is not served: written from
 * the app's calls. One image to preview: its address and where its thumbnail sits on screen.
 */
package com.previewlibrary.enitity;

import android.graphics.Rect;

public class ThumbViewInfo {
    private final String url;
    private Rect bounds;

    public ThumbViewInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }
}
