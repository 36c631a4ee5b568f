/*
 * Resolves colours from the context's theme attributes and builds rounded drawables with
 * DrawableBuilder. All the drawables share one corner radius read from the
 * bjy_base_common_bg_radius dimension. Each drawable's theme colours come through
 * getColorFromThemeConfigByAttrId, so an attribute the theme lacks turns that part of the drawable
 * black.
 */
package com.baijiayun.livebase.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.livebase.R;

/**
 * Colours and window backgrounds of the room's theme: each colour is a theme attribute
 * (base_theme_*) that the room's theme sets.
 */
public class ThemeDataUtil {

    /** The colour the context's theme gives the attribute; black if the theme has none. */
    public static int getColorFromThemeConfigByAttrId(Context context, int attrId) {
        TypedValue value = new TypedValue();
        // Passing true follows references. A plain colour then arrives as a colour int, while a
        // colour kept in a file, such as a selector, leaves resourceId set for the branch below.
        if (context != null && context.getTheme().resolveAttribute(attrId, value, true)) {
            // The colour types cover every literal colour format, and value.data already holds the
            // ARGB int.
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return value.data;
            }
            if (value.resourceId != 0) {
                // ContextCompat.getColor gives a colour state list's default colour.
                return ContextCompat.getColor(context, value.resourceId);
            }
        }
        // A null context also ends up here.
        return Color.BLACK;
    }

    /** The attribute's colour with its alpha replaced (0 to 1). */
    public static int getColorFromThemeConfigByAttrIdWithAlpha(Context context, int attrId, float alpha) {
        int color = getColorFromThemeConfigByAttrId(context, attrId);
        // The colour's own alpha is dropped. An alpha of 0.5 gives (int) 127.5, which is 127, so
        // callers should keep alpha within 0 to 1.
        return Color.argb((int) (alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
    }

    private static int radius(Context context) {
        // Read from resources on every call and shared by all the drawables, so changing this
        // dimension changes every corner.
        return context.getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius);
    }

    /** A window's rounded background in the theme's window colour, with a thin stroke. */
    public static Drawable getCommonWindowBg(Context context) {
        return new DrawableBuilder()
                .solidColor(getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
                .cornerRadius(radius(context))
                .strokeWidth(1)
                .strokeColor(ContextCompat.getColor(context, R.color.base_bg_stroke))
                .build();
    }

    /** A window's background in the theme's window colour, with corners twice as round. */
    public static Drawable getBiggerHalfCornerWindowBg(Context context) {
        return new DrawableBuilder()
                .solidColor(getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
                .cornerRadius(radius(context) * 2)
                .build();
    }

    /** A colour resource's colour. */
    public static int getColorFromThemConfigByColorId(Context context, int colorRes) {
        // Reads the colour resource directly; no theme attribute is involved.
        return ContextCompat.getColor(context, colorRes);
    }

    /** The background of a user's role label: rounded, filled with the colour. */
    public static Drawable getCustomLabelBg(Context context, int color) {
        // The caller picks the fill colour; only the radius comes from resources.
        return new DrawableBuilder().solidColor(color).cornerRadius(radius(context)).build();
    }

    /** The button that declines: rounded, stroked in the negative text colour. */
    public static Drawable getDrawableNegativeButtonBg(Context context) {
        return new DrawableBuilder()
                .solidColor(getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
                .strokeWidth(1)
                .strokeColor(getColorFromThemeConfigByAttrId(context, R.attr.base_theme_dialog_negative_text_color))
                .cornerRadius(radius(context))
                .build();
    }

    /** The button that confirms: filled with the product colour. */
    public static Drawable getDrawableProductButtonBg(Context context) {
        return new DrawableBuilder()
                .solidColor(getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                .cornerRadius(radius(context))
                .build();
    }
}
