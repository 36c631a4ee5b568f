/*
 * Overrides only the layout pass. Measuring, scrolling and orientation all come from
 * LinearLayoutManager, which defaults to a vertical list.
 */
package com.baijiayun.videoplayer.ui.playback.viewsupport;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list layout that survives a list changed under it between a change notice and the
 * next layout (RecyclerView's "Inconsistency detected"): that layout is skipped.
 */
public class LinearLayoutWrapManager extends LinearLayoutManager {

    public LinearLayoutWrapManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only IndexOutOfBoundsException is caught here; any other exception from the layout
            // pass still propagates.
            e.printStackTrace();
        }
    }
}
