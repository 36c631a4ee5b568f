/*
 * Binds a grid of course tiles from one of two lists: recommended courses when that list is
 * non-empty, and the plain course items otherwise. Each constructor fills only its own list and
 * leaves the other null. The non-empty check on the recommendation list therefore picks the source
 * in both the count and the binding. Every tile shows a title and a remote image loaded through
 * Glide with a placeholder. A tap on the image area opens the course detail screen with the course
 * id under the "tagID" extra.
 */
package com.example.zonghenggongkao.View.activity.newTopic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.zonghenggongkao.Bean.study.indexCourseResponseItem;
import com.example.zonghenggongkao.Bean.study.report.RecommendCourse;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.View.activity.newTopic.CourseDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class MyGridViewAdapter1 extends BaseAdapter {

    /**
     * Course list used only when the recommendation list is null or empty; only the constructor
     * that takes an ArrayList sets it.
     */
    private ArrayList<indexCourseResponseItem> courseItems;
    private int mode;

    /**
     * Takes precedence over courseItems whenever it holds at least one entry.
     */
    private List<RecommendCourse> recommendCourses;
    Context context;
    /**
     * Layout inflated for every tile; it must contain the rl_images, iv_course and tv_title_course
     * views looked up in getView.
     */
    int layoutId;
    private OnItemClickListener onItemClickListener = null;

    class CourseViewHolder {
        ImageView imageView;
        TextView titleText;
        TextView subtitleText;
        RelativeLayout imageContainer;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int index);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getCount() {
        // Uses the same source choice as getView, so the count and the bound rows come from one
        // list; three recommendations give a count of three whatever courseItems holds.
        if (recommendCourses != null && recommendCourses.size() > 0) {
            return recommendCourses.size();
        } else {
            return courseItems.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        CourseViewHolder courseViewHolder = null;
        View view = null;
        if (convertView == null) {
            courseViewHolder = new CourseViewHolder();
            // Inflated without a parent; the holder is stored as the tag and read back when the
            // grid passes this view in again as convertView.
            view = LayoutInflater.from(context).inflate(layoutId, null);
            view.setTag(courseViewHolder);
        } else {
            courseViewHolder = (CourseViewHolder) convertView.getTag();
            view = convertView;
        }
        // The child views are looked up on every bind, not only when the view is created, so the
        // holder always points at the views of the row being bound.
        courseViewHolder.imageContainer = (RelativeLayout) view.findViewById(R.id.rl_images);
        courseViewHolder.imageView = (ImageView) view.findViewById(R.id.iv_course);
        courseViewHolder.titleText = (TextView) view.findViewById(R.id.tv_title_course);

        if (recommendCourses != null && recommendCourses.size() > 0) {
            courseViewHolder.titleText.setText(recommendCourses.get(position).getName());
            Glide.with(context).load(recommendCourses.get(position).getHeadImageUri().replace("https", "http")).placeholder(R.drawable.index_lesson_01).into(courseViewHolder.imageView);
            // The listener is set again on each bind, so a recycled tile opens the course at its
            // current position.
            courseViewHolder.imageContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CourseDetailActivity.class);
                    // Appending an empty string turns the course id into a String extra.
                    intent.putExtra("tagID", recommendCourses.get(position).getCourseId() + "");
                    context.startActivity(intent);
                }
            });
        } else {
            courseViewHolder.titleText.setText(courseItems.get(position).getTitle());
            // If the image URI is empty after the replacement, a fixed default image address is
            // loaded instead.
            Glide.with(context).load(!"".equals(courseItems.get(position).getImgUri().replace("https", "http")) ? courseItems.get(position).getImgUri().replace("https", "http") : "http://oss.course-app.example/course/course/fad06b4c55293991804c8d71eaa96947.jpg").placeholder(R.drawable.index_lesson_01).into(courseViewHolder.imageView);
            courseViewHolder.imageContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CourseDetailActivity.class);
                    intent.putExtra("tagID", courseItems.get(position).getId());
                    context.startActivity(intent);
                }
            });
        }
        return view;
    }

    /**
     * Leaves the context, layout and both lists null; getCount and getView need one of the other
     * constructors.
     */
    public MyGridViewAdapter1() {
    }

    public MyGridViewAdapter1(Context context, int layoutId,ArrayList<indexCourseResponseItem> courseItems) {
        this.context = context;
        this.layoutId = layoutId;
        this.courseItems = courseItems;
    }

    public MyGridViewAdapter1(Context context, int layoutId, List<RecommendCourse> recommendCourses)
    {
        this.context = context;
        this.layoutId = layoutId;
        this.recommendCourses = recommendCourses;
    }
}
