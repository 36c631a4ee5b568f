/*
 * Shows a course's recommended items in one vertical list built by CourseDetaileAdapter. The owner
 * supplies the list through setRecommendList before initViews runs, and initViews hides the list
 * when it is null or empty. Tapping a row opens CourseDetailActivity with the row's position
 * passed as text.
 */
package com.example.zonghenggongkao.View.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Bean.study.CourseDetail;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.View.activity.newTopic.CourseDetailActivity;
import com.example.zonghenggongkao.View.adapter.CourseDetaileAdapter;
import com.example.zonghenggongkao.View.fragment.base.BaseFragment;

import java.util.List;

public class CourseTuijianFragment extends BaseFragment {

    RecyclerView recyclerView;
    private String notice;
    private List<CourseDetail.RecommendListBean> recommendList;


    /**
     * Factory that stores the notice in the fragment's arguments under the key "notice", so the
     * value survives recreation by the system.
     */
    public static CourseTuijianFragment newInstance(String notice) {
        CourseTuijianFragment fragment = new CourseTuijianFragment();
        Bundle args = new Bundle();
        args.putString("notice", notice);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 视图创建
     *
     * @param inflater  inflater
     * @param container container
     * @return 视图
     */
    @Override
    public View createView2(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.course_notice_fragment, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rcv_course);
        return view;
    }

    @Override
    protected void handleArguments(Bundle bundle) {
    }

    @Override
    protected void initViews(Bundle bundle) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // A list that was never set is handled like an empty one: the RecyclerView is hidden and
        // gets no adapter.
        if (recommendList == null || recommendList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            // Builds the adapter from a fixed first argument of 2, the context and the recommend
            // list.
            CourseDetaileAdapter courseDetaileAdapter = new CourseDetaileAdapter(2, context, recommendList);
            courseDetaileAdapter.setOnItemClickListener(new CourseDetaileAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(context, CourseDetailActivity.class);
                    // The extra holds the tapped row's index as a string; for example, tapping the
                    // third row sends "2".
                    intent.putExtra("tagID", "" + position);
                    startActivity(intent);

                }
            });
            recyclerView.setAdapter(courseDetaileAdapter);
        }
    }

    @Override
    protected void initListeners() {
    }

    /**
     * Must be called before initViews, because the list is only read while the views are set up.
     */
    public void setRecommendList(List<CourseDetail.RecommendListBean> recommendList) {
        this.recommendList = recommendList;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
