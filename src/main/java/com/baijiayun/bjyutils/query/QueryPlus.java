/*
 * A chained view helper. with wraps a root, id moves the current view to a descendant, and each
 * following call acts on that view and returns the same helper. A missing root or id leaves the
 * view null, and the setters then skip silently. Text calls also skip views that are not
 * TextViews.
 */
package com.baijiayun.bjyutils.query;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Finds a view under a root by id and sets it up in a chain: clicks, visibility, text, state.
 */
public class QueryPlus {
    private final View root;
    /**
     * Starts as the root itself, so calls made before any id act on the root.
     */
    private View view;

    private QueryPlus(View root) {
        this.root = root;
        this.view = root;
    }

    public static QueryPlus with(View root) {
        return new QueryPlus(root);
    }

    public QueryPlus id(int id) {
        // findViewById searches the root and all its descendants, the root included. A miss sets
        // view to null rather than keeping the view found before.
        view = root == null ? null : root.findViewById(id);
        return this;
    }

    public View view() {
        return view;
    }

    public QueryPlus clicked(View.OnClickListener listener) {
        if (view != null) view.setOnClickListener(listener);
        return this;
    }

    public QueryPlus visibility(int visibility) {
        if (view != null) view.setVisibility(visibility);
        return this;
    }

    public QueryPlus visible() {
        return visibility(View.VISIBLE);
    }

    public QueryPlus gone() {
        return visibility(View.GONE);
    }

    public QueryPlus enable(boolean enable) {
        if (view != null) view.setEnabled(enable);
        return this;
    }

    public QueryPlus setSelected(boolean selected) {
        if (view != null) view.setSelected(selected);
        return this;
    }

    public QueryPlus text(CharSequence text) {
        if (view instanceof TextView) ((TextView) view).setText(text);
        return this;
    }

    /** The text's colour from a colour resource. */
    public QueryPlus textColor(int colorRes) {
        // Expects a colour resource id, resolved through the view's context. A raw colour value
        // goes to setTextColor instead.
        if (view instanceof TextView) ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), colorRes));
        return this;
    }

    public QueryPlus setTextColor(int color) {
        if (view instanceof TextView) ((TextView) view).setTextColor(color);
        return this;
    }

    /** Forgets the view found last. */
    public QueryPlus clearRefCache() {
        view = root;
        return this;
    }

    public QueryPlus setBitmap(Bitmap bitmap) {
        if (view instanceof ImageView) ((ImageView) view).setImageBitmap(bitmap);
        return this;
    }
}
