/*
 * Walks up the view tree from a view. It goes either to the nearest view with a given id, the view
 * itself included, or from the view Screens.withText finds for a text up to the view whose parent
 * is an AbsListView or a RecyclerView.
 */
package com.example.zonghenggongkao;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

/** Finds the views around a shown text of a screen (the text itself: Screens.withText). */
public final class Views {
    private Views() {
    }

    /** The first ancestor of the view (or the view) whose id is the given one, or null. */
    public static View ancestor(View view, int id) {
        // The walk ends with null at the top of the tree, where the parent is no longer a View, so
        // an id that is never met gives null rather than the root.
        while (view != null && view.getId() != id) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** The list row (of a ListView or RecyclerView) showing the text, or null. */
    public static View row(View root, String text) {
        View view = Screens.withText(root, text);
        // The row is the list's direct child, not the text view: a TextView inside a LinearLayout
        // row yields that LinearLayout, and a text outside any list, or not found, gives null.
        while (view != null && !(view.getParent() instanceof AbsListView || view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }
}
