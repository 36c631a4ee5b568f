/*
 * Feeds a list view with one row per MyCourseList.AnytimeBean, showing the course title and a
 * progress label chosen from getWay(). getView inflates pick_rcv_item only when no recycled row is
 * given, and keeps its widgets in a CourseViewHolder stored as the view tag so later binds reuse
 * them. Both the look link and the whole row open PickLiearningDetailActivity, unless the bean's
 * type is 0. The list passed to the constructor is kept as given, and it is read again on each
 * call, including inside click listeners at click time.
 */
package com.example.zonghenggongkao.View.adapter.MyCourseAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zonghenggongkao.Bean.bean.MyCourseList;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.View.activity.PickLiearningDetailActivity;

import java.util.List;

public class CourseAdapter extends BaseAdapter {

    private Context context;
    /**
     * Rows are read from this list by position, and getCount calls size() on it, so it must be
     * non-null before the adapter is attached.
     */
    private List<MyCourseList.AnytimeBean> courses;

    public CourseAdapter(Context context, List<MyCourseList.AnytimeBean> courses) {
        this.context = context;
        this.courses = courses;
    }


    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean at position, or the boxed Integer 0 when the list is null or empty.
        return courses == null || courses.size() == 0 ? 0 : courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions themselves, so an id follows the slot rather than the course.
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        CourseViewHolder holder = null;
        // A null v means there is no recycled row, so a new one is inflated and its holder is
        // attached as the tag; otherwise the tag set by an earlier call gives back the cached
        // widgets.
        if (v == null) {
            v = View.inflate(context, R.layout.pick_rcv_item, null);
            holder = new CourseViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (CourseViewHolder) v.getTag();
        }

        holder.titleText.setText(courses.get(position).getTitle());
        // getWay picks the label: 0, 1 and 2 each show one of three fixed texts, and 4 hides the
        // label; any other value leaves the label as the recycled row had it.
        int way = courses.get(position).getWay();
        switch (way) {
            case 0:
                holder.wayText.setVisibility(View.VISIBLE);
                holder.wayText.setText("未学习");
                break;
            case 1:
                holder.wayText.setVisibility(View.VISIBLE);
                holder.wayText.setText("部分学习");
                break;
            case 2:
                holder.wayText.setVisibility(View.VISIBLE);
                holder.wayText.setText("完成学习");
                break;
            case 4:
                holder.wayText.setVisibility(View.GONE);
                break;
        }

        // The listener is replaced on each bind. Position is captured as final and the bean is
        // looked up again at click time. Type 0 only shows a toast with the type; any other type
        // opens PickLiearningDetailActivity with the type and relateId extras.
        holder.lookText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (courses.get(position).getType() == 0) {
                    ToastUtils.showToast(context, "type:" + courses.get(position).getType());
                } else {
                    Intent intent = new Intent(context, PickLiearningDetailActivity.class);
                    intent.putExtra("type", courses.get(position).getType());
                    intent.putExtra("relateId", courses.get(position).getRelateId());
                    context.startActivity(intent);
                }
            }
        });

        // The whole row repeats the look link's behaviour, so a tap anywhere on the row has the
        // same effect.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (courses.get(position).getType() == 0) {
                    ToastUtils.showToast(context, "type:" + courses.get(position).getType());
                } else {
                    Intent intent = new Intent(context, PickLiearningDetailActivity.class);
                    intent.putExtra("type", courses.get(position).getType());
                    intent.putExtra("relateId", courses.get(position).getRelateId());
                    context.startActivity(intent);
                }
            }
        });

        return v;
    }

    /**
     * Caches the four widgets of pick_rcv_item so reused rows skip findViewById.
     */
    class CourseViewHolder {
        private final TextView wayText;
        private final TextView titleText;
        private final TextView lookText;
        private final RelativeLayout itemLayout;

        CourseViewHolder(View v) {
            wayText = v.findViewById(R.id.tv_way);
            titleText = v.findViewById(R.id.tv_title);
            lookText = v.findViewById(R.id.tv_look);
            itemLayout = v.findViewById(R.id.rela_item_view);
        }
    }
}
