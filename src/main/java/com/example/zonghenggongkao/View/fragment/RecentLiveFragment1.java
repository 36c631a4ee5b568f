/*
 * Shows a list of course entries handed in through the constructor or updateCourses, backed by a
 * CourseLiveAdapter, with an XHLoadingView in its empty state shown instead whenever the list is
 * empty. loadContent decides between the two and is called from initListeners and from the loading
 * view's retry listener.
 */
package com.example.zonghenggongkao.View.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.zonghenggongkao.Bean.bean.MyCourseList;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.LoadingState;
import com.example.zonghenggongkao.Utils.utilView.XHLoadingView;
import com.example.zonghenggongkao.View.adapter.CourseLiveAdapter;
import com.example.zonghenggongkao.View.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppressed because the fragment has a constructor with arguments; a system re-creation goes
 * through the no-argument constructor and starts with an empty list.
 */
@SuppressLint("ValidFragment")
public class RecentLiveFragment1 extends BaseFragment {

    private List<MyCourseList.CourseInfoBean> courseList;
    private CourseLiveAdapter adapter;
    private ListView listView;
    private XHLoadingView loadingView;
    @Override
    public View createView2(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.recent_search_fragment, container,false);
        listView = (ListView) view.findViewById(R.id.rv_recent);
        loadingView = (XHLoadingView) view.findViewById(R.id.lv_loading);
        loadingView.withEmptyText("暂时没有数据")
                .withEmptyIcon(R.drawable.sxicon)
                .withEmptyButtonEnabled(false)
                .withErrorIcon(R.drawable.sxicon)
                .withErrorText("暂时没有数据")
                .withErrorButtonText("重新加载")
                .withNoNetText("你挡着信号啦o(￣ヘ￣o)☞ᗒᗒ 你走")
                .withNoNetIcon(R.drawable.sxicon)
                .withNoNetButtonText("网弄好了，重试")
                .withLoadingIcon(R.drawable.sxicon)
                .withLoadingText("加载中...")
                .withOnRetryListener(new XHLoadingView.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        loadContent();
                    }
                })
                .build();
        // The loading view starts in the empty state and loadContent only toggles its visibility,
        // so the empty message is what appears whenever the list is empty.
        loadingView.setState(LoadingState.STATE_EMPTY);
        return view;
    }

    public RecentLiveFragment1(List<MyCourseList.CourseInfoBean> courseList) {
        this.courseList = courseList;
    }

    public RecentLiveFragment1() {
        this.courseList = new ArrayList<MyCourseList.CourseInfoBean>();
    }
    @Override
    protected void handleArguments(Bundle arguments) {

    }
    @Override
    public void onDetach() {
        // Drops the list and adapter references when the fragment leaves its activity.
        super.onDetach();
        courseList=null;
        adapter=null;
    }
    @Override
    protected void initViews(Bundle savedInstanceState) {
           listView.setVisibility(View.VISIBLE);
    }
    @Override
    protected void initListeners() {
        loadContent();
    }

    /**
     * An empty list hides the ListView and shows the loading view; otherwise a new adapter is
     * built from the current list on every call and attached, replacing any earlier one.
     */
    private void loadContent() {
        if (courseList.size()==0){
            listView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            return;
        }
        loadingView.setVisibility(View.GONE);
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
        adapter = new CourseLiveAdapter(context);
        adapter.setCourses(courseList);
        listView.setAdapter(adapter);
    }



    /**
     * Replaces the list; an existing adapter receives it through setCourses, and without an
     * adapter the new list is picked up at the next loadContent.
     */
    public void updateCourses(List<MyCourseList.CourseInfoBean> courses){
        courseList=courses;
        if (adapter!=null){
            adapter.setCourses(courseList);
        }

    }
}
