/*
 * Supplies list rows for lesson items, one per list entry, each showing the lesson name and one of
 * two fixed status labels picked by the item's refund flag. Every row is inflated fresh, and data
 * is read straight from the list by position.
 */
package com.example.zonghenggongkao.View.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.zonghenggongkao.Bean.study.competeSt.IndexResponse;
import com.example.zonghenggongkao.R;

import java.util.List;

public class LessonItemAdapter extends BaseAdapter {
    private Context context;
    private List<IndexResponse.LessonItem> lessonItems;

    public LessonItemAdapter(Context context, List<IndexResponse.LessonItem> lessonItems) {
        this.context=context;
        this.lessonItems=lessonItems;
    }
    @Override
    public int getCount() {
        // The list must not be null; the count is simply its size.
        return lessonItems.size();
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
        // convertView is ignored, so each call builds a new row view.
        View view = View.inflate(context, R.layout.repeater_refund_backmoney, null);
        TextView lessonName=view.findViewById(R.id.tv_back_money_title);
        TextView textView=view.findViewById(R.id.tv_back_money_states);
        lessonName.setText(lessonItems.get(position).getName());
        if(lessonItems.get(position).isRefund())
            textView.setText("已返款");
        else
            textView.setText("带返款");

        return view;
    }
}
