/*
 * Wraps the point fragment's root and looks up its list once, when bind is called; getRoot hands
 * back the root that was wrapped.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.videoplayer.ui.R;

/**
 * The views of layout bjy_pb_fragment_ppt_point (a view binding written out, as the build generates none).
 */
public final class BjyPbFragmentPptPointBinding implements ViewBinding {
    private final View rootView;
    public final RecyclerView recyclerView;

    private BjyPbFragmentPptPointBinding(View rootView) {
        this.rootView = rootView;
        // The outline layout uses the same id, recycler_view, so which list is found depends only
        // on the root passed in.
        recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyPbFragmentPptPointBinding bind(@NonNull View rootView) {
        return new BjyPbFragmentPptPointBinding(rootView);
    }
}
