/*
 * Stand-in for SmartRefreshLayout 1.x's scroll-boundary decider (not served): tells whether the
 * content is at its edge, where pulling refreshes (top) or loads more (end).
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface ScrollBoundaryDecider {
    boolean canRefresh(View content);

    boolean canLoadMore(View content);
}
