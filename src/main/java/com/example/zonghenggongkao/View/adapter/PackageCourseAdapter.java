/*
 * RecyclerView adapter that inflates one card per PackageCourseBean and binds its image, title,
 * date, price and group-booking parts. Each bind resets every view, including visibility, so a
 * recycled card shows nothing of the course it showed before. A tap starts CourseDetailActivity
 * with the course id as text under "tagID", only when ClickUtils.isNotFastClick() returns true.
 */
package com.example.zonghenggongkao.View.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.zonghenggongkao.Bean.PackageCourseBean;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ClickUtils;
import com.example.zonghenggongkao.Utils.RoundedCornersTransform;
import com.example.zonghenggongkao.View.activity.newTopic.CourseDetailActivity;

import java.util.List;

/**
 * The courses of one course package on the home page, as cards; a tap opens the course details.
 * Group-booking courses show the group price, the others their price.
 */
public class PackageCourseAdapter extends RecyclerView.Adapter<PackageCourseAdapter.CourseViewHolder> {
    private final Context context;
    /**
     * Held as given; the adapter reads it by position on every bind and count.
     */
    private final List<PackageCourseBean> courses;

    public PackageCourseAdapter(Context context, List<PackageCourseBean> courses) {
        this.context = context;
        this.courses = courses;
    }

    @NonNull
    @Override
    public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.course_grid_item, parent, false);
        return new CourseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CourseViewHolder holder, int position) {
        final PackageCourseBean course = courses.get(position);
        // The placeholder shows while the image loads; corners are rounded by
        // RoundedCornersTransform(5).
        Glide.with(context).load(course.getHeadImageUri()).placeholder(R.drawable.ic_default_image)
                .transform(new RoundedCornersTransform(5)).into(holder.courseImage);
        holder.courseTitle.setText(course.getName());
        holder.courseTime.setText(course.getDate());
        holder.coursePrice.setText("¥" + course.getPrice());
        // The group-booking row is shown only for group-booking courses; its price is set either
        // way, so it is ready whenever the row is shown.
        holder.groupLayout.setVisibility(course.isGroupBook() ? View.VISIBLE : View.GONE);
        holder.groupPriceText.setText("¥" + course.getGroupPrice());
        // The group badge depends on isAssemble, independently of isGroupBook.
        holder.groupImage.setVisibility(course.isAssemble() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(context, CourseDetailActivity.class);
                    // The id is passed as a String, so 15 becomes "15".
                    intent.putExtra("tagID", "" + course.getCourseId());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    /**
     * Looks up the card's views once, so binds need no findViewById.
     */
    static class CourseViewHolder extends RecyclerView.ViewHolder {
        final ImageView courseImage;
        final TextView courseTitle;
        final TextView courseTime;
        final TextView coursePrice;
        final LinearLayout groupLayout;
        final TextView groupPriceText;
        final ImageView groupImage;

        CourseViewHolder(@NonNull View itemView) {
            super(itemView);
            courseImage = itemView.findViewById(R.id.iv_course);
            courseTitle = itemView.findViewById(R.id.tv_title_course);
            courseTime = itemView.findViewById(R.id.tv_time_course);
            coursePrice = itemView.findViewById(R.id.tv_price_course);
            groupLayout = itemView.findViewById(R.id.lin_group);
            groupPriceText = itemView.findViewById(R.id.tv_price_group);
            groupImage = itemView.findViewById(R.id.iv_group);
        }
    }
}
