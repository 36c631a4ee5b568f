/*
 * Shows a caller-supplied list of past live courses through a CourseAdapter in "old" mode and
 * keeps the rows' progress current. The list arrives through the constructor or setCourses and is
 * drawn by refreshList, which initListeners and the retry button call. createView2 registers the
 * fragment on the default EventBus and passes DownloadManager2 a weak reference, so that holder
 * does not keep the fragment alive. Sticky AdapterEventBean events reach setProgress. onDestroy
 * unregisters the fragment and releases the adapter, and onDetach drops both the adapter and the
 * list.
 */
package com.example.zonghenggongkao.View.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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
public class OldLiveFragment1 extends BaseFragment {
    /**
     * Android re-creates fragments through the empty constructor below, so a list passed here is
     * lost on re-creation; until setCourses and another refreshList run, refreshList returns early
     * and nothing is shown.
     */
    public OldLiveFragment1(List<MyCourseList.CourseInfoBean> courseList, Activity activity) {
        this.courseList = courseList;
        this.activity = activity;
    }

    public OldLiveFragment1() {
    }
    private ListView listView;
    private XHLoadingView loadingView;
    private List<MyCourseList.CourseInfoBean> courseList;
    private CourseLiveAdapter adapter;
    private Activity activity;

    /**
     * A null list leaves the views as they are, and an empty list shows the empty state. Any other
     * list gets a brand-new adapter on every call, so a retry replaces the previous adapter
     * instead of reusing it.
     */
    private void refreshList() {
        if (courseList == null)
            return;
        if (courseList.size() == 0) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setState(LoadingState.STATE_EMPTY);
        } else {
            loadingView.setVisibility(View.GONE);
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
        View view = inflater.inflate(R.layout.recent_search_fragment, container, false);
        // createView2 can run again for the same instance when its view is rebuilt, and EventBus
        // throws if a subscriber registers twice, hence the isRegistered guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        listView = view.findViewById(R.id.rv_recent);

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
        // Uses a WeakReference so DownloadManager2 does not keep the fragment alive once the
        // system drops it.
        DownloadManager2.getInstance().bindFragment1(new WeakReference<>(this));
        return view;
    }

    @Override
    protected void initListeners() {
        refreshList();
    }

    /**
     * The outer check skips scheduling when there is no adapter. The inner check is needed because
     * onDetach can set the field to null before the Runnable runs.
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
     * Only stores the list; it appears on screen the next time refreshList runs, from
     * initListeners or retry.
     */
    public void setCourses(List<MyCourseList.CourseInfoBean> courseList) {
        this.courseList = courseList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, a late refreshAdapter or sticky event finds a null adapter and does
        // nothing, and refreshList returns early until setCourses supplies a list again.
        adapter = null;
        courseList = null;
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver this on the main thread, so the adapter can update
     * list rows directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void setProgress(AdapterEventBean progress) {
        // a sticky event may arrive before the adapter exists or after detach
        if (adapter != null) {
            adapter.updateProgress(listView, progress.getPosition(), progress.getProgress());
        }
    }
}
