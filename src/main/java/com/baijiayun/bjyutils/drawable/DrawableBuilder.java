/*
 * Shape, fill, stroke and size calls write straight into one GradientDrawable. Per-corner radii
 * collect in an array that build applies last. build returns that same drawable, or a
 * LayerDrawable with the base drawable below it. The builder keeps one drawable for every build,
 * so calls made after build change what was already returned.
 */
package com.baijiayun.bjyutils.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Builds a GradientDrawable step by step: shape, fill, stroke and corners; with a base drawable
 * the shape is laid over it.
 */
public class DrawableBuilder {
    private final GradientDrawable drawable = new GradientDrawable();
    private Drawable baseDrawable;
    /**
     * Eight values, an x and a y radius for each corner, in the order top-left, top-right,
     * bottom-right, bottom-left, as GradientDrawable.setCornerRadii expects them.
     */
    private final float[] radii = new float[8];
    private boolean perCorner;

    public DrawableBuilder rectangle() {
        drawable.setShape(GradientDrawable.RECTANGLE);
        return this;
    }

    public DrawableBuilder shape(int shape) {
        drawable.setShape(shape);
        return this;
    }

    public DrawableBuilder oval() {
        drawable.setShape(GradientDrawable.OVAL);
        return this;
    }

    public DrawableBuilder solidColor(int color) {
        drawable.setColor(color);
        return this;
    }

    private int strokeWidth;
    private int strokeColor;

    /**
     * setStroke needs both a width and a colour, so each is kept and both are passed again.
     * Whichever is set first is paired with 0 for the other until the second call.
     */
    public DrawableBuilder strokeWidth(int width) {
        strokeWidth = width;
        drawable.setStroke(strokeWidth, strokeColor);
        return this;
    }

    public DrawableBuilder strokeColor(int color) {
        strokeColor = color;
        drawable.setStroke(strokeWidth, strokeColor);
        return this;
    }

    /**
     * Once any per-corner radius is set, that radius wins over this one, because build applies the
     * array after it.
     */
    public DrawableBuilder cornerRadius(int radius) {
        drawable.setCornerRadius(radius);
        return this;
    }

    public DrawableBuilder cornerRadii(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        perCorner = true;
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        return this;
    }

    public DrawableBuilder topLeftRadius(int radius) {
        perCorner = true;
        radii[0] = radii[1] = radius;
        return this;
    }

    public DrawableBuilder bottomLeftRadius(int radius) {
        perCorner = true;
        radii[6] = radii[7] = radius;
        return this;
    }

    public DrawableBuilder size(int width, int height) {
        drawable.setSize(width, height);
        return this;
    }

    public DrawableBuilder baseDrawable(Drawable base) {
        baseDrawable = base;
        return this;
    }

    public Drawable build() {
        if (perCorner) {
            drawable.setCornerRadii(radii);
        }
        if (baseDrawable != null) {
            return new LayerDrawable(new Drawable[]{baseDrawable, drawable});
        }
        return drawable;
    }
}
