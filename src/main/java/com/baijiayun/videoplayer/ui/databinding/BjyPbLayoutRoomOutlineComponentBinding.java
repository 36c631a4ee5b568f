/*
 * Looks up the views of the room-outline panel once by id, from a root view the caller has already
 * inflated. These are a close button, a tab strip with a pager, and a container and divider view.
 * bind wraps that root and getRoot returns it unchanged, so the binding creates no views of its
 * own.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.baijiayun.videoplayer.ui.R;

/**
 * The views of layout bjy_pb_layout_room_outline_component (a view binding written out, as the build generates none).
 */
public final class BjyPbLayoutRoomOutlineComponentBinding implements ViewBinding {
    private final View rootView;
    public final ImageView closeIv;
    /**
     * Typed as a plain View, so callers that need a specific layout type must cast it.
     */
    public final View bjplayerRlRoomOutlineContainer;
    public final View viewDiv;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;

    private BjyPbLayoutRoomOutlineComponentBinding(View rootView) {
        this.rootView = rootView;
        closeIv = rootView.findViewById(R.id.close_iv);
        bjplayerRlRoomOutlineContainer = rootView.findViewById(R.id.bjplayer_rl_room_outline_container);
        viewDiv = rootView.findViewById(R.id.view_div);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.view_pager);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyPbLayoutRoomOutlineComponentBinding bind(@NonNull View rootView) {
        return new BjyPbLayoutRoomOutlineComponentBinding(rootView);
    }
}
