/*
 * Binds a grid cell whose root is itself the picture view, so no lookups are needed, and getRoot
 * and itemGraphicIv are the same object.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the view of bjy_base_item_grid_graphic_content: one picture of a post.
 */
public final class BjyBaseItemGridGraphicContentBinding implements ViewBinding {
    public final ImageFilterView itemGraphicIv;

    private BjyBaseItemGridGraphicContentBinding(ImageFilterView rootView) {
        itemGraphicIv = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return itemGraphicIv;
    }

    /**
     * The cast throws ClassCastException unless the root passed in is an ImageFilterView.
     */
    public static BjyBaseItemGridGraphicContentBinding bind(@NonNull View rootView) {
        return new BjyBaseItemGridGraphicContentBinding((ImageFilterView) rootView);
    }
}
