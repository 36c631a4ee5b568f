/*
 * Drives one of three row kinds on a course detail screen, fixed at construction by the type value
 * and the constructor chosen. Type 1 shows teachers with a name and an HTML description; type 2
 * shows recommended courses with a Glide cover, name and class time; type 3 shows courses in the
 * same layout as type 2 but with the time hidden and the name centred vertically. The type picks
 * the layout inflated, the holder cast, the list read and the item count together, so it must
 * match the list the constructor filled. Taps on course rows pass the course id in the tag to the
 * registered listener.
 */
package com.example.zonghenggongkao.View.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.zonghenggongkao.Bean.Course;
import com.example.zonghenggongkao.Bean.study.CourseDetail;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.View.activity.newTopic.utils.HtmlImageGetters;

import java.util.List;

public class CourseDetaileAdapter extends RecyclerView.Adapter<CourseDetaileAdapter.ViewHolder> implements View.OnClickListener {
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener = null;
    /**
     * Picks the row kind: 1 teachers, 2 recommendations, 3 courses; any other value gives zero
     * rows because getItemCount falls through to 0.
     */
    private int type;
    private List<CourseDetail.TeachersBean> teachers;
    private List<CourseDetail.RecommendListBean> recommendList;
    private List<Course> courses;
    private Context context;


    /**
     * Fills only the teacher list and leaves the other two null, so it goes with type 1 for
     * getItemCount and binding to find a list.
     */
    public CourseDetaileAdapter(int type,Context context,List<CourseDetail.TeachersBean> teachers,String name){
        this.type = type;
        inflater = LayoutInflater.from(context);
        this.teachers = teachers;
        this.context = context;
    }
    /**
     * Fills only recommendList, so it goes with type 2.
     */
    public CourseDetaileAdapter(int type,Context context,List<CourseDetail.RecommendListBean> recommend){
        this.type = type;
        inflater = LayoutInflater.from(context);
        this.recommendList = recommend;
        this.context = context;
    }
    /**
     * Fills only courses, for type 3. Its parameters come in a different order from the type 2
     * constructor; with the same order both would erase to one signature and fail to compile.
     */
    public CourseDetaileAdapter(int type,List<Course> courses,Context context){
        this.type = type;
        inflater = LayoutInflater.from(context);
        this.courses = courses;
        this.context = context;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (holder == null)
            return;
        // These cases follow the ones in onCreateViewHolder, which chose the holder class the
        // casts below expect.
        switch (type){
            case 1:
                ViewHolder1 viewHolder1 = (ViewHolder1) holder;
                viewHolder1.teacherNameView.setText(teachers.get(position).getName());

                // Each image is loaded in the background, and the text is laid out again when it
                // arrives.
                Html.ImageGetter imageGetter = HtmlImageGetters.create(context, viewHolder1.contentView);
                // fromHtml turns the description markup into styled text, asking the image getter
                // for each img source; the null tag handler means tags fromHtml does not know are
                // skipped.
                Spanned span = Html.fromHtml(teachers.get(position).getDescribe(), imageGetter, null);
                viewHolder1.contentView.setText(span);
                break;
            case 2:
                ViewHolder2 viewHolder2 = (ViewHolder2) holder;

                // Glide shows index_lesson_01 while the cover loads and keeps it if the load
                // fails.
                Glide.with(context).
                        load(recommendList.get(position).getHeadImageUri()).
                        placeholder(R.drawable.index_lesson_01).error(R.drawable.index_lesson_01).into(viewHolder2.coverView);
                viewHolder2.nameView.setText(recommendList.get(position).getName());
                viewHolder2.timeView.setText(recommendList.get(position).getClassTime());
                // This course id is what onClick later parses and hands to the listener.
                viewHolder2.courseLayout.setTag(recommendList.get(position).getCourseId());
                viewHolder2.courseLayout.setOnClickListener(this);
                break;
            case 3:
                ViewHolder2 viewHolder3 = (ViewHolder2) holder;
                RelativeLayout.LayoutParams lp = null;
                Glide.with(context).
                        load(courses.get(position).getHeadImageUri()).
                        placeholder(R.drawable.index_lesson_01).error(R.drawable.index_lesson_01).into(viewHolder3.coverView);
                viewHolder3.nameView.setText(courses.get(position).getName());
                 // Type 3 has no time line, so the name gets new wrap-content params with
                 // CENTER_VERTICAL, replacing whatever params the layout file gave it.
                 lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                viewHolder3.nameView.setLayoutParams(lp);
                viewHolder3.courseLayout.setTag(courses.get(position).getCourseId());
                // GONE takes the time view out of layout, so it leaves no empty gap beside the
                // name.
                viewHolder3.timeView.setVisibility(View.GONE);
                viewHolder3.courseLayout.setOnClickListener(this);


                break;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View mView;
        switch (type){
            case 1:
                mView = inflater.inflate(R.layout.course_detail_teacher, viewGroup, false);
                ViewHolder1 viewHolder1 = new ViewHolder1(mView);

                return viewHolder1;

            case 2:
            // Types 2 and 3 share the course row layout and holder; they differ only in how
            // onBindViewHolder fills it.
            case 3:
                mView = inflater.inflate(R.layout.course_detail_course, viewGroup, false);
                ViewHolder2 viewHolder2 = new ViewHolder2(mView);
                return viewHolder2;



        }
        return null;

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {

        // Counts the list that matches the type, the same one binding reads.
        switch (type){
            case 1:
                return  teachers.size();
            case 2:
                return recommendList.size();
            case 3:
                return  courses.size();
        }

        return 0;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // Only course rows register this listener, so teacher rows never reach it and every
            // tag seen here is a course id.
            itemClickListener.onItemClick(v, Integer.parseInt(v.getTag().toString()));
        }

    }
    public interface OnItemClickListener {
        public void onItemClick(View view, int data);
    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Holder for type 1 teacher rows, with the name and the HTML description view.
     */
    public class ViewHolder1 extends ViewHolder{
        private TextView teacherNameView;
        private TextView contentView;
        public ViewHolder1(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_teacher_content);
            teacherNameView = itemView.findViewById(R.id.tv_teacher_name);
        }
    }
    /**
     * Holder shared by type 2 and type 3 course rows.
     */
    public class ViewHolder2 extends ViewHolder{
        private ImageView coverView;
        private TextView nameView;
        private TextView timeView;
        private LinearLayout courseLayout;
        public ViewHolder2(View itemView) {
            super(itemView);
            courseLayout = itemView.findViewById(R.id.ll_course_detail);
            nameView = itemView.findViewById(R.id.tvcourse_name);
            coverView = itemView.findViewById(R.id.iv_course_icon);
            timeView = itemView.findViewById(R.id.tvcourse_time);
        }
    }
}
