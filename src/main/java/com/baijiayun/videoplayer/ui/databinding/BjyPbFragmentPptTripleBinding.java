/*
 * Finds the tab strip and the pager in the courseware fragment's root once, when bind wraps it;
 * getRoot returns the wrapped root.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.baijiayun.videoplayer.ui.R;

/**
 * The views of layout bjy_pb_fragment_ppt_triple (a view binding written out, as the build generates none).
 */
public final class BjyPbFragmentPptTripleBinding implements ViewBinding {
    private final View rootView;
    public final TabLayout tab;
    public final ViewPager viewPager;

    private BjyPbFragmentPptTripleBinding(View rootView) {
        this.rootView = rootView;
        // Either field is null when the root lacks that id, because findViewById reports a missing
        // id as null.
        tab = rootView.findViewById(R.id.tab);
        viewPager = rootView.findViewById(R.id.view_pager);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyPbFragmentPptTripleBinding bind(@NonNull View rootView) {
        return new BjyPbFragmentPptTripleBinding(rootView);
    }
}
