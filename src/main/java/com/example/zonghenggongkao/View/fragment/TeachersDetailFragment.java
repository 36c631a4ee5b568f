/*
 * Displays the teachers of a course detail in a vertical RecyclerView. setTeachers must be called
 * before initViews, because the adapter receives the list held at that moment; a later setTeachers
 * only replaces the field and never reaches the adapter.
 */
package com.example.zonghenggongkao.View.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Bean.study.CourseDetail;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.View.adapter.CourseDetaileAdapter;
import com.example.zonghenggongkao.View.fragment.base.BaseFragment;

import java.util.List;

/**
 * 课程详情中的讲师列表Fragment
 */
public class TeachersDetailFragment extends BaseFragment {

    RecyclerView teachersList;

    /**
     * Stays null until setTeachers runs, and that value is passed straight to the adapter.
     */
    private List<CourseDetail.TeachersBean> teachers;

    @Override
    protected void handleArguments(Bundle arguments) {

    }

    @Override
    public View createView2(LayoutInflater inflater, ViewGroup container) {
        // Inflating with a null root means layout parameters on the root element of
        // coursedetail_teachers are not applied.
        View view=inflater.inflate(R.layout.coursedetail_teachers, null);
        teachersList = (RecyclerView) view.findViewById(R.id.rcv_teachers);
        return view;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        teachersList.setLayoutManager( new LinearLayoutManager(getActivity()));
        teachersList.setAdapter(new CourseDetaileAdapter(1, context, teachers,"teacher"));
    }

    @Override
    protected void initListeners() {

    }

    public void setTeachers(List<CourseDetail.TeachersBean> teachers) {
        this.teachers = teachers;
    }





    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
