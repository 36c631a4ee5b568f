/*
 * Static helpers that find views the way a user would: a depth-first search for visible text, and
 * a walk up to the view that receives a tap.
 */
package com.example.zonghenggongkao;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds what a user sees on screen: the shown view whose text is the given one. */
public final class Screens {
    private Screens() {
    }

    /** The first visible TextView under root whose text equals the given one, or null. */
    public static TextView withText(View root, String text) {
        // Only the view's own visibility is checked, but the recursion stops here, so nothing
        // under a hidden parent is ever returned.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters against any CharSequence, so styled text still matches
        // its plain string.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The nearest clickable view at or above the view, the one a tap on it reaches. */
    public static View clickable(View view) {
        // Stops at the first clickable view or at the root, whose parent is not a View; the root
        // is returned even when it is not clickable.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }
}
