/*
 * Calls onLoadMore while the RecyclerView is being dragged or settling and its last item has come
 * fully into view. onScrollStateChanged keeps the scrolling flags. onScrolled refreshes the item
 * count and last visible position from a LinearLayoutManager and tests them; with any other
 * manager the previous values are reused.
 */
package com.example.zonghenggongkao.Utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {

    private int totalItemCount;
    private int lastVisiblePosition;

    private boolean scrolling = false;
    private boolean everScrolled = false;
    private RecyclerView.LayoutManager layoutManager;

    public boolean hasScrolled() { return this.everScrolled; }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if ((newState == RecyclerView.SCROLL_STATE_DRAGGING) || (newState == RecyclerView.SCROLL_STATE_SETTLING)) {
            this.scrolling     = true;
            this.everScrolled  = true;
        }
        else this.scrolling = false;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if ((recyclerView.getLayoutManager()) instanceof LinearLayoutManager) {
            this.layoutManager      = recyclerView.getLayoutManager();
            this.totalItemCount     = this.layoutManager.getItemCount();
            this.lastVisiblePosition= ((LinearLayoutManager) this.layoutManager).findLastCompletelyVisibleItemPosition();
        }

        if (this.scrolling) {
            // With 20 items and position 19 fully visible, this calls onLoadMore(20, 19). It fires
            // again on each later onScrolled call while that holds, since no pending state is
            // kept.
            if ((this.totalItemCount != this.lastVisiblePosition) && (this.lastVisiblePosition == (this.totalItemCount - 1))) {
                onLoadMore(this.totalItemCount, this.lastVisiblePosition);
            }
        }
    }

    protected abstract void onLoadMore(int totalItemCount, int lastVisiblePosition);
}
