/*
 * Adds pull-up loading to SwipeRefreshLayout. During layout it finds its list child, a ListView or
 * a RecyclerView. It records the finger's Y on touch down and up. On touch up, or when a
 * RecyclerView's scroll state changes, shouldLoadMore checks three things: the gesture moved up by
 * at least the touch slop, the list sits at its end, and no load is running. When all hold,
 * loadMore sets loading, calls the registered OnLoadMoreListener, then clears loading, which
 * removes the ListView footer and resets both Y values. Callers set the listener and may set a
 * page size through setItemCount.
 */
package com.example.zonghenggongkao.View.PunchCard.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.zonghenggongkao.R;

public class SwipeRefreshViewPunchCard extends SwipeRefreshLayout {

    private static final String TAG = "SwipeRefreshView";
    private OnLoadMoreListener onLoadMoreListener;
    private float downY, upY;// 按下时的Y坐标，弹起时的Y坐标
    private final View footerView;//加载更多布局
    private boolean loading;//是否正在加载
    private ListView listView;
    private RecyclerView recyclerView;
    /**
     * Minimum finger travel in pixels that counts as a pull-up, read from the device's
     * ViewConfiguration.
     */
    private final int touchSlop;
    /**
     * Zero or less turns off the page-size check in shouldLoadMore.
     */
    private int itemCount;//每页条目数

    public SwipeRefreshViewPunchCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = View.inflate(context, R.layout.view_footer, null);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private boolean shouldLoadMore() {
        // Y grows downward, so an upward swipe gives downY > upY. For example, down at 800 and up
        // at 760 with a slop of 16 gives 40 >= 16, which is a pull-up.
        boolean isPullUp = downY - upY >= touchSlop;// 是否是上拉
        if (isPullUp)
            Log.e(TAG, "------->  是上拉状态");

        // The list must be at its last adapter row. With itemCount set, it must also hold at least
        // one full page. If no list or its adapter is missing, this is false.
        boolean isEnd = listView != null ? listView.getAdapter() != null && (itemCount > 0? listView.getAdapter().getCount() >= itemCount && listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1 : listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1)
                : recyclerView != null && recyclerView.getAdapter() != null && (itemCount <= 0 || recyclerView.getAdapter().getItemCount() >= itemCount) && !recyclerView.canScrollVertically(1);// 是否滚动到底部
        if (isEnd)
            Log.e(TAG, "------->  是最后一个条目");

        boolean no = !loading;
        if (no)
            Log.e(TAG, "------->  不是正在加载状态");

        Log.e(TAG, (isPullUp && isEnd && no) + "");
        //已经滚动到底部，并且是正在向上滑动并且没有处于数据加载状态
        return isPullUp && isEnd && no;
    }

    private void loadMore() {
        System.out.println("加载数据...");
        if (onLoadMoreListener != null) {
            // The listener runs synchronously between the two setLoading calls, so loading is true
            // only while onLoadMore executes, and the footer is removed as soon as it returns.
            setLoading(true);
            onLoadMoreListener.onLoadMore();//刷新数据的接口
            setLoading(false);//加载完成，移除footerView
        }
    }

    /**
     * 给listview绑定滚动监听
     */
    private void bindListScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });
    }
    /**
     * 给recyclerview绑定滚动监听
     */
    private void bindRecyclerScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // After setLoading(false) both Y values are 0, so no load fires here until a new
                // upward gesture has been recorded.
                if (shouldLoadMore()) {
                    loadMore();
                }
            }
        });
    }
    //监听触摸事件，判断是否上拉加载更多
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();// 按下的时候获取手指Y坐标
                break;
            case MotionEvent.ACTION_UP:
                upY = ev.getY();// 弹起时候获取手指Y坐标
                // 是否加载更多
                if (shouldLoadMore()) {
                    loadMore();
                }
                break;
        }
        // The event is always passed on, so refresh and list scrolling keep working alongside the
        // pull-up check.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The list is picked up on layout and its scroll listener is bound. It is the last child:
        // SwipeRefreshLayout adds its refresh circle as child 0 when it is built.
        if ((listView == null || recyclerView == null) && getChildCount() > 0) {
            View content = getChildAt(getChildCount() - 1);
            if (content instanceof ListView) {
                listView = (ListView) content;
                bindListScrollListener();
            } else if (content instanceof RecyclerView) {
                recyclerView = (RecyclerView) content;
                bindRecyclerScrollListener();
            }
        }
    }

    /**
     * @param count 每页条目数
     *
     */
    public void setItemCount(int count) {
        itemCount = count;
    }

    /**
     * 设置是否处于正在加载状态
     * @param loading
     */
    public void setLoading(boolean loading) {
        // The footer is added to and removed from listView only; a RecyclerView child shows no
        // footer.
        this.loading = loading;
        if (loading) {
            if (listView != null) listView.addFooterView(footerView);
        } else {
            if (listView != null) listView.removeFooterView(footerView);
            // Resetting both coordinates keeps a finished load from firing again on the same
            // gesture's values.
            downY = 0;
            upY = 0;
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    // 暴露一个接口让外面访问
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
