/*
 * Shows recent course entries in a ListView through a CourseLiveAdapter created in "recent" mode,
 * plus a tappable mark that opens a dialog with tipText. The list arrives through the constructor
 * or updateCourses, and loadContent turns it into either the empty loading view or an adapter.
 * loadContent runs from initListeners, from the retry listener, and from updateCourses while no
 * adapter exists yet.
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
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.zonghenggongkao.Bean.bean.MyCourseList;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.LoadingState;
import com.example.zonghenggongkao.Utils.utilView.XHLoadingView;
import com.example.zonghenggongkao.View.adapter.CourseLiveAdapter;
import com.example.zonghenggongkao.View.fragment.base.BaseFragment;

import java.util.List;

@SuppressLint("ValidFragment")
public class RecentLiveFragment2 extends BaseFragment {

    private List<MyCourseList.CourseInfoBean> courseList;
    private CourseLiveAdapter adapter;
    private ListView listView;
    private XHLoadingView loadingView;
    private String tipText="「听课情况」根据听课时长判断，因为拖拽、倍速等原因并不精准，仅供学习中参考";
    /**
     * The no-argument constructor leaves courseList null, so loadContent does nothing until
     * updateCourses supplies a list.
     */
    public RecentLiveFragment2(){};
    @Override
    public View createView2(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.recentlives_fragment, container,false);
        listView = (ListView) view.findViewById(R.id.rv_recent);
        LinearLayout allRightText = (LinearLayout) view.findViewById(R.id.linear_mark);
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
        loadingView.setState(LoadingState.STATE_EMPTY);
        // Each tap on the mark row builds a fresh dialog with tipText as its only message and no
        // buttons.
        allRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(tipText);
                builder.create().show();
            }
        });
        return view;
    }

    public RecentLiveFragment2(List<MyCourseList.CourseInfoBean> courseList) {
        this.courseList = courseList;
    }
    @Override
    protected void handleArguments(Bundle arguments) {

    }
    @Override
    protected void initViews(Bundle savedInstanceState) {
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
           listView.setVisibility(View.VISIBLE);
    }
    @Override
    protected void initListeners() {
        loadContent();
    }

    /**
     * A null list returns without touching any view; an empty list shows the loading view and sets
     * STATE_EMPTY explicitly.
     */
    private void loadContent() {
        if (courseList==null){
            return;
        }
        if (courseList.size()== 0 ){
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setState(LoadingState.STATE_EMPTY);
            return;
        }
        loadingView.setVisibility(View.GONE);
        // More than ten entries add the list_footer_view_all footer: 11 courses get it, 10 do not.
        // This check runs only here, so a list later passed through updateCourses to an existing
        // adapter neither adds nor removes the footer.
        if (courseList.size()>10){
            View point = View.inflate(context, R.layout.list_footer_view_all, null);
            listView.addFooterView(point);
        }
        // A new adapter is built on every call and replaces the one attached to the list.
        adapter = new CourseLiveAdapter(context,"recent");
        adapter.setCourses(courseList);
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
    }

    /**
     * Replaces the field and hands the new list to the adapter, or loads it when the view
     * exists but has no adapter yet.
     */
    public void updateCourses(List<MyCourseList.CourseInfoBean> courses){
        courseList=courses;
        courses.size();
        if (adapter!=null){
            adapter.setCourses(courseList);
            adapter.notifyDataSetChanged();
        } else if (listView!=null){
            loadContent();
        }
    }
}
