/*
 * Collects a selected and a normal drawable and builds a StateListDrawable from whichever of them
 * are set.
 */
package com.baijiayun.bjyutils.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * A StateListDrawable of a selected and a normal state.
 */
public class StateListDrawableBuilder {
    private Drawable normal;
    private Drawable selected;

    public StateListDrawableBuilder normal(Drawable drawable) {
        normal = drawable;
        return this;
    }

    public StateListDrawableBuilder selected(Drawable drawable) {
        selected = drawable;
        return this;
    }

    public StateListDrawable build() {
        StateListDrawable list = new StateListDrawable();
        // Selected must be added first: a StateListDrawable uses the first state that matches, and
        // the empty state set matches every view. In the other order the selected drawable would
        // never show.
        if (selected != null) {
            list.addState(new int[]{android.R.attr.state_selected}, selected);
        }
        if (normal != null) {
            list.addState(new int[]{}, normal);
        }
        return list;
    }
}
