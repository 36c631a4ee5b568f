/*
 * Shows a caller-supplied list of anytime-course search results through a CourseAdapter, reusing
 * the pick_learning_fragment layout with its tip area hidden. The list arrives through the
 * constructor or setSearchList and is drawn by refreshList, which initListeners and the retry
 * button call. An empty list shows the loading view's empty state. Unlike the pick-learning list,
 * no footer is added however long the results are.
 */
package com.example.zonghenggongkao.View.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.zonghenggongkao.Bean.bean.MyCourseList;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.LoadingState;
import com.example.zonghenggongkao.Utils.utilView.XHLoadingView;
import com.example.zonghenggongkao.View.adapter.MyCourseAdapter.CourseAdapter;
import com.example.zonghenggongkao.View.fragment.base.BaseFragment;

import java.util.List;

@SuppressLint("ValidFragment")
public class PickLearningFragmentSearch extends BaseFragment {
    ListView listView;
    private LinearLayout markLayout;
    private XHLoadingView loadingView;
    /**
     * Results to display; null means nothing has been supplied yet, and refreshList then leaves
     * the views as they are.
     */
    private List<MyCourseList.AnytimeBean> searchList;

    public PickLearningFragmentSearch(List<MyCourseList.AnytimeBean> searchList) {
        this.searchList = searchList;
    }

    public PickLearningFragmentSearch() {
    }

    /**
     * Each non-empty call builds a fresh adapter around searchList; unlike PickLearningFragment,
     * no footer is added, even for more than ten results.
     */
    private void refreshList() {
        if (searchList == null) {
            return;
        }
        if (searchList.size() == 0) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setState(LoadingState.STATE_EMPTY);
        } else {
            loadingView.setVisibility(View.GONE);
            CourseAdapter adapter = new CourseAdapter(context, searchList);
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
        View view = inflater.inflate(R.layout.pick_learning_fragment, container, false);
        listView = view.findViewById(R.id.rv_recent);
        loadingView = view.findViewById(R.id.lv_loading);
        markLayout = view.findViewById(R.id.linear_mark);
        // The shared layout's tip area is hidden here, so search results show no listening-status
        // tip.
        markLayout.setVisibility(View.GONE);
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

        return view;
    }

    @Override
    protected void initListeners() {
        refreshList();
    }

    /**
     * courseList must not be null, because its size is read for the log before it is stored. It is
     * displayed only on the next refreshList.
     */
    public void setSearchList(List<MyCourseList.AnytimeBean> courseList) {
        Log.e("PickLearningF", "" + courseList.size());
        this.searchList = courseList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
