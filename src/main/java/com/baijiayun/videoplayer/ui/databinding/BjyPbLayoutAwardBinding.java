/*
 * Wraps an already inflated award layout and looks up its two image views once by id when bind is
 * called. bind is the only way to build one, and getRoot returns the same root view it was given.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.videoplayer.ui.R;

/**
 * The views of layout bjy_pb_layout_award (a view binding written out, as the build generates none).
 */
public final class BjyPbLayoutAwardBinding implements ViewBinding {
    private final View rootView;
    public final ImageView ivLight;
    public final ImageView ivGift;

    private BjyPbLayoutAwardBinding(View rootView) {
        this.rootView = rootView;
        // findViewById returns null when the root lacks the id, so a root from another layout
        // leaves these fields null.
        ivLight = rootView.findViewById(R.id.iv_light);
        ivGift = rootView.findViewById(R.id.iv_gift);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyPbLayoutAwardBinding bind(@NonNull View rootView) {
        return new BjyPbLayoutAwardBinding(rootView);
    }
}
