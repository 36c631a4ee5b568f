/*
 * Renders rows of a collapsible tree of question groups on top of TreeListViewAdapter, using the
 * list_item1 layout and a TopicViewHolder kept as the view tag. Each row shows the node name, a
 * count and an expand or collapse icon styled by tree level. The type string given at construction
 * decides which screen a tap on the detail area opens, and the node id is passed under an extra
 * name that depends on that type.
 */
package com.example.zonghenggongkao.View.adapter.MyTreeViewAdapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.View.activity.newTopic.ArgumentActivity;
import com.example.zonghenggongkao.View.activity.newTopic.NewTopicActivity;
import com.example.zonghenggongkao.View.adapter.MyTreeViewAdapter.Bean1.TreeListViewAdapter;
import com.example.zonghenggongkao.View.adapter.MyTreeViewAdapter.Bean1.TreeNode;

import java.util.List;

public class TopicTreeAdapter<T> extends TreeListViewAdapter<T> {

    /**
     * Compared on click with "wrong", "favorite" and "note". Any other value makes the detail area
     * do nothing, and a null value throws on click.
     */
    private String type;

    public TopicTreeAdapter(String type, ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
        this.type = type;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View getView(final TreeNode node, int position, View convertView,
                        ViewGroup parent) {
        TopicViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.list_item1, parent, false);
            holder = new TopicViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TopicViewHolder) convertView.getTag();
        }

        holder.titleView.setText(node.getName());

        // Shows only the total with the 题 suffix when either count is zero; for example, 12 with 0
        // done gives "12题". Otherwise it shows the total, then the done count, so 12 and 5 give
        // "12/5".
        if (node.getCount() == 0 || node.getDoneCount() == 0) {
            holder.countView.setText(node.getCount() + "题");
        } else {
            holder.countView.setText(node.getCount() + "/" + node.getDoneCount());
        }

        boolean expand = node.isExpand();
        // Level 0 gets white backgrounds, top padding 30 and the empty plus or minus icon. Level 1
        // gets colorBack, no padding and the full icon. Level 2 gets the sub icon. Deeper levels
        // keep the recycled styling.
        if (node.getLevel() == 0) {  //大标题
            holder.leftItemLayout.setBackgroundResource(R.color.colorWhite);
            holder.listLayout.setPadding(0, 30, 0, 0);
            if (!expand) {
                holder.detailIconLayout.setBackgroundResource(R.color.colorWhite);
                holder.iconView.setImageResource(R.drawable.add_empty_list);

            } else {
                holder.detailIconLayout.setBackgroundResource(R.color.colorWhite);
                holder.iconView.setImageResource(R.drawable.minus_empty_list);
            }
        } else if (node.getLevel() == 1) {  //第二级标题
            holder.leftItemLayout.setBackgroundResource(R.color.colorBack);
            holder.detailIconLayout.setBackgroundResource(R.color.colorBack);
            holder.listLayout.setPadding(0, 0, 0, 0);
            if (!expand) {
                holder.iconView.setImageResource(R.drawable.add_full_list);
            } else {
                holder.iconView.setImageResource(R.drawable.minus_full_list);
            }
            holder.detailIconLayout.setBackgroundResource(R.color.colorBack);
        } else if (node.getLevel() == 2) {  //第三级标题
            holder.detailIconLayout.setBackgroundResource(R.color.colorBack);
            holder.leftItemLayout.setBackgroundResource(R.color.colorBack);
            holder.listLayout.setPadding(0, 0, 0, 0);
            holder.iconView.setImageResource(R.drawable.minus_sub_empty_list);
        }
       // Passes the left area and the row position to the base class's bindItemView.
       bindItemView(holder.leftItemLayout, position);


        // For "wrong", opens NewTopicActivity with wrongId. For "note", opens NewTopicActivity
        // with noteId and is_Checked set to true. For "favorite", the node name picks
        // ArgumentActivity or NewTopicActivity. Every NewTopicActivity launch also carries the
        // type string.
        holder.detailIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("wrong")) {
                    Intent intent2 = new Intent(context, NewTopicActivity.class);
                    intent2.putExtra("wrongId", node.getId());
                    intent2.putExtra("type", type);
                    context.startActivity(intent2);
                } else if (type.equals("favorite")) {
                    // equals is called on the name, so node.getName() must be non-null. Only a
                    // node named 申论 opens ArgumentActivity, with id and type 3; the rest open
                    // NewTopicActivity with favoriteId, and with IsAnswer and favorite set to
                    // true.
                    if (node.getName().equals("申论")) {
                        Intent intent3 = new Intent(context, ArgumentActivity.class);
                        intent3.putExtra("id", node.getId());
                        intent3.putExtra("type",3);
                        context.startActivity(intent3);
                    } else {
                        Intent intent1 = new Intent(context, NewTopicActivity.class);
                        intent1.putExtra("favoriteId", node.getId());
                        intent1.putExtra("IsAnswer", true);
                        intent1.putExtra("favorite", true);
                        intent1.putExtra("type", type);
                        context.startActivity(intent1);
                    }
                } else if (type.equals("note")) {
                    Intent intent4 = new Intent(context, NewTopicActivity.class);
                    intent4.putExtra("noteId", node.getId());
                    intent4.putExtra("is_Checked", true);
                    intent4.putExtra("type", type);
                    context.startActivity(intent4);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the widgets of list_item1; unlike KnowledgeViewHolder, it has no star icons, detail
     * icon or plan area.
     */
    private final class TopicViewHolder {


        ImageView iconView;
        TextView titleView;
        TextView countView;
        RelativeLayout titleLayout, detailIconLayout, leftItemLayout;
        LinearLayout listLayout;

        private TreeNode node;

        public TopicViewHolder(View v) {
            iconView = v.findViewById(R.id.rv_item_tree_icon);
            titleView = v.findViewById(R.id.title_name);
            countView = v.findViewById(R.id.do_count);
            titleLayout = v.findViewById(R.id.rv_item_tree_title);
            detailIconLayout = v.findViewById(R.id.rv_item_tree_detail_icon);
            listLayout = v.findViewById(R.id.arl_tree_list);
            leftItemLayout = v.findViewById(R.id.left_list_item);
            // This timestamp tag is replaced by the holder when getView calls setTag right after
            // this constructor returns.
            v.setTag(System.currentTimeMillis());
        }

    }
}
