/*
 * Lists a course's lessons as one text row per lesson, showing each lesson's name. An inner class
 * pairs a row's title view with progress counts and a finished flag.
 */
package com.example.zonghenggongkao.View.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.zonghenggongkao.Bean.bean.CourseIndexResponse1v1;
import com.example.zonghenggongkao.R;

import java.util.List;

public class LessonListAdapter extends BaseAdapter {
    String courseTitle;
    private List<CourseIndexResponse1v1.Lesson> lessons;
    private Context context;
    public LessonListAdapter(Context context,String courseTitle){
        this.courseTitle=courseTitle;
        this.context=context;
    }
    /**
     * An empty list is ignored, so any lessons set earlier stay on screen.
     */
    public void setLessons(List<CourseIndexResponse1v1.Lesson> lesson){
        if(lesson.size()==0)return;
        this.lessons=lesson;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports zero until lessons have been set, so getView is never asked to read the unset
        // list.
        if(lessons!=null&&lessons.size()>0)return lessons.size();
        else return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated fresh on each call without a parent, so convertView is never reused.
        View view=LayoutInflater.from(context).inflate(R.layout.item_tasks_manager5,null);
        CourseIndexResponse1v1.Lesson lesson=lessons.get(position);
        TextView tv=(TextView)view.findViewById(R.id.video_title);
        tv.setText(lesson.getName());
        return view;
    }
    /**
     * setProgress and markFinished only store values in public fields for callers to read.
     */
    public 	class ProgressListener {
        public boolean finished = false;
        public int progress;
        public int total;
        TextView titleView;

        ProgressListener(View view) {
            // Looks up the same title view id that getView fills with the lesson name.
            titleView = (TextView)view.findViewById(R.id.video_title);
        }

        /**
         * Logs only the throwable's message, without the stack trace.
         */
        public void logError(Throwable e) {
            Log.e("TAG", "Throwable" + e.getMessage());
        }

        // notify part
        public void onProgress(int progress, long len, long total) {
        }

        public void onFailure(Exception e) {
        }

        public void setProgress(int progress, int total) {
            this.progress = progress;
            this.total = total;
        }

        // set finished
        public void markFinished() {
            finished = true;
        }
    }
}
