/*
 * Fills a list row for each lesson task item with its name and a view button. Items of type "text"
 * show only the name. Other items get a one-line, ellipsized name and a button whose tag holds the
 * item's link. A click on that button either opens PDFActivity with the link and name, or hands
 * the link to the system as an ACTION_VIEW intent.
 */
package com.example.zonghenggongkao.View.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.zonghenggongkao.Bean.bean.LessonTask;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.View.activity.PDFActivity;

import java.util.List;

public class LessonTaskAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference from the caller, so getCount and getView always follow the list's current
     * contents.
     */
    private List<LessonTask.Item> items;

    public LessonTaskAdapter(Context context,List<LessonTask.Item> items){
        this.context=context;
        this.items=items;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TaskViewHolder holder;
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.course_live_item,null);
            holder =new TaskViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (TaskViewHolder)convertView.getTag();
        }

        holder.nameView.setText(items.get(position).getName());
        // The link is kept in the button's tag so the click handler can test it for "pdf" without
        // fetching the item again.
        holder.lookButton.setTag(items.get(position).getLinkUri());
        if ("text".equals(items.get(position).getType())){
            holder.lookButton.setVisibility(View.GONE);
        }else {
            // Linked rows are limited to a single line of about 14 ems and cut with an ellipsis,
            // leaving room for the button.
            holder.nameView.setMaxEms(14);
            holder.nameView.setSingleLine(true);
            holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
            holder.lookButton.setVisibility(View.VISIBLE);
            holder.lookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag().toString().indexOf("pdf")>0){
                        Intent intent=new Intent(LessonTaskAdapter.this.context,PDFActivity.class);
                        intent.putExtra("Uri",items.get(position).getLinkUri());
                        intent.putExtra("Name",items.get(position).getName());
                        LessonTaskAdapter.this.context.startActivity(intent);
                    }else {
                        // Any other link is parsed and sent as ACTION_VIEW, so whichever installed
                        // app handles its scheme opens it.
                        Uri uri = Uri.parse(items.get(position).getLinkUri());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        LessonTaskAdapter.this.context.startActivity(intent);
                    }
                }
            });
        }
        return convertView;
    }
    /**
     * Caches the two row views once per inflated row, so rebinding a reused row skips the
     * findViewById lookups.
     */
    class TaskViewHolder{
        public TextView nameView;
        public Button lookButton;

        TaskViewHolder(View convertView){
            nameView=(TextView) convertView.findViewById(R.id.courseware);
            lookButton=(Button) convertView.findViewById(R.id.course_ware_look);
        }
    }
}
