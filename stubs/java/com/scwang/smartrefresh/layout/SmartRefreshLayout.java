/*
 * Stand-in for SmartRefreshLayout 1.x (not served), on the served SwipeRefreshLayout: its one
 * scrolling child refreshes when pulled down at the top, and loads more when dragged on past its
 * end, unless there is no more data or a load is running. (Inside, OnRefreshListener is
 * SwipeRefreshLayout's own.)
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private OnLoadMoreListener loadMoreListener;
    private boolean noMoreData;
    private boolean loadingMore;
    private boolean loadMoreEnabled = true;
    private ScrollBoundaryDecider boundaryDecider;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RefreshLayout setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        setOnRefreshListener(() -> listener.onRefresh(this));
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        // Only the flag changes here; the library's footer also switches to its no-more-data text.
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loadingMore = false;
        return this;
    }

    /** Pulling down refreshes (or not). */
    public RefreshLayout setEnableRefresh(boolean enable) {
        setEnabled(enable);
        return this;
    }

    /** Reaching the end loads more (or not). */
    public RefreshLayout setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
        return this;
    }

    /** Ends the load after the delay (ms). */
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(this::finishLoadMore, delayed);
        return this;
    }

    /** Decides where the content's edges are, instead of its own scrolling. */
    public RefreshLayout setScrollBoundaryDecider(ScrollBoundaryDecider decider) {
        boundaryDecider = decider;
        setOnChildScrollUpCallback((parent, child) -> !decider.canRefresh(child));
        return this;
    }

    /** The load ended, with data (success) or not. */
    public RefreshLayout finishLoadMore(boolean success) {
        // success is ignored here; in the library, false leaves the footer showing that the load
        // failed.
        return finishLoadMore();
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                               int type, @NonNull int[] consumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        if (dyUnconsumed > 0 && type == ViewCompat.TYPE_TOUCH && !noMoreData && !loadingMore && loadMoreEnabled && loadMoreListener != null
                && (boundaryDecider == null || boundaryDecider.canLoadMore(target))) {
            loadingMore = true;
            loadMoreListener.onLoadMore(this);
        }
    }
}
