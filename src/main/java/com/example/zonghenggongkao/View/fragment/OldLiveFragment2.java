/*
 * Shows a caller-supplied list of past live courses through a CourseAdapter in "old" mode. It adds
 * a footer once the list passes ten entries and shows a tip dialog when the mark area is tapped.
 * The list comes from the constructor or setCourses and is drawn by refreshList, which
 * initListeners and the retry button call. createView2 registers the fragment on the default
 * EventBus and gives DownloadManager2 a weak reference. Sticky AdapterEventBean events then update
 * row progress through setProgress until onDestroy unregisters the fragment and releases the
 * adapter.
 */
package com.example.zonghenggongkao.View.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.example.zonghenggongkao.Bean.AdapterEventBean;
import com.example.zonghenggongkao.Bean.bean.MyCourseList;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.DensityUtils;
import com.example.zonghenggongkao.Utils.LoadingState;
import com.example.zonghenggongkao.Utils.download.DownloadManager2;
import com.example.zonghenggongkao.Utils.utilView.XHLoadingView;
import com.example.zonghenggongkao.View.adapter.CourseLiveAdapter;
import com.example.zonghenggongkao.View.fragment.base.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class OldLiveFragment2 extends BaseFragment {
    private ListView listView;
    private XHLoadingView loadingView;
    private List<MyCourseList.CourseInfoBean> courseList;
    private CourseLiveAdapter adapter;

    /**
     * System re-creation goes through this constructor, leaving courseList null, so refreshList
     * draws nothing until setCourses supplies a list.
     */
    public OldLiveFragment2() {
    }

    /**
     * Message shown in the dialog opened by tapping the mark layout.
     */
    private String tipText = "「听课情况」根据听课时长判断，因为拖拽、倍速等原因并不精准，仅供学习中参考";

    /**
     * With 11 courses the list_footer_view_all footer is added, and with 10 or fewer it is not.
     * The footer is added before setAdapter, and each call that takes this branch adds another
     * footer view. A new adapter is built on every non-empty call.
     */
    private void refreshList() {
        if (courseList == null) {
            return;
        }
        if (courseList.size() == 0) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setState(LoadingState.STATE_EMPTY);
        } else {
            loadingView.setVisibility(View.GONE);
            if (courseList.size() > 10) {
                View footerView = View.inflate(context, R.layout.list_footer_view_all, null);
                listView.addFooterView(footerView);
            }
            adapter = new CourseLiveAdapter(context, "old");
            adapter.setCourses(courseList);
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void handleArguments(Bundle args) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public View createView2(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.recentlives_fragment, container, false);
        // EventBus throws if the same subscriber registers twice, and createView2 may run again
        // for this instance when the view is rebuilt, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        listView = view.findViewById(R.id.rv_recent);
        // Kept as a local because it is only needed to attach the tip dialog's click listener.
        LinearLayout markLayout = view.findViewById(R.id.linear_mark);

        loadingView = view.findViewById(R.id.lv_loading);

        loadingView
                .withEmptyText("暂时没有数据")
                .withEmptyIcon(R.drawable.sxicon)
                .withEmptyButtonEnabled(false)
                .withErrorIcon(R.drawable.sxicon)
                .withErrorText("暂时没有数据")
                .withErrorButtonText("重新加载")
                .withNoNetText("你挡着信号啦o(\uffe3\u30d8\uffe3o)\u261e\u15d2\u15d2 你走")
                .withNoNetIcon(R.drawable.sxicon)
                .withNoNetButtonText("网弄好了，重试")
                .withLoadingIcon(R.drawable.sxicon)
                .withLoadingText("加载中...")
                .withOnRetryListener(new XHLoadingView.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        refreshList();
                    }
                })
                .build();
        markLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context).setMessage(tipText).create().show();
            }
        });
        // The weak reference lets DownloadManager2 reach this fragment without keeping it alive.
        DownloadManager2.getInstance().bindFragment2(new WeakReference<>(this));
        return view;
    }

    @Override
    protected void initListeners() {
        refreshList();
    }

    /**
     * Nothing is scheduled while no adapter exists yet; otherwise notifyDataSetChanged is handed
     * to DensityUtils.runOnUiThread.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            DensityUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Only stores the list; it is shown on the next refreshList from initListeners or retry.
     */
    public void setCourses(List<MyCourseList.CourseInfoBean> courseList) {
        this.courseList = courseList;
    }

    /**
     * Unlike OldLiveFragment1, the adapter and list are not cleared on detach; the bus
     * registration is dropped here so later events no longer reach the released adapter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.release();
        }
    }

    /**
     * ThreadMode.MAIN means EventBus calls this on the main thread, so the adapter can update list
     * rows directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void setProgress(AdapterEventBean progress) {
        // a sticky event may arrive before the adapter exists
        if (adapter != null) {
            adapter.updateProgress(listView, progress.getPosition(), progress.getProgress());
        }
    }

    /**
     * Stores the list for the first refreshList, but a system re-creation uses the empty
     * constructor instead and this list is lost.
     */
    public OldLiveFragment2(List<MyCourseList.CourseInfoBean> courseList) {
        this.courseList = courseList;
    }
}
