/*
 * Stand-in for the SVGA player's frame drawer (com.opensource.svgaplayer, not served). The stand-in
 * animation has no sprites, so a frame draws nothing.
 */
package com.opensource.svgaplayer.drawer;

import android.graphics.Canvas;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class SVGADrawer {

    private final SVGAVideoEntity videoItem;
    private final SVGADynamicEntity dynamicItem;

    public SVGADrawer(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        this.videoItem = videoItem;
        this.dynamicItem = dynamicItem;
    }

    public void draw(Canvas canvas, int frameIndex, ImageView.ScaleType scaleType) {
    }
}
