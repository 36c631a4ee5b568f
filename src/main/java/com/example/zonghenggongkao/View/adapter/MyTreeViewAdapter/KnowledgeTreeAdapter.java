/*
 * Renders each row of a collapsible knowledge tree on top of TreeListViewAdapter, which supplies
 * the TreeNode, its position, the inflater and the context. A row shows the node's name, a count,
 * an expand or collapse icon styled by tree level, a detail icon, and five star icons filled up to
 * the node's star level. The mode fixed at construction picks the count format, the detail icon,
 * whether the plan area shows, and which screen a tap on the detail area opens. A stored
 * is_Checked flag is read from shared preferences on every bind, both to choose the icon and to
 * pass on to NewTopicActivity.
 */
package com.example.zonghenggongkao.View.adapter.MyTreeViewAdapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.SharedPrefsUtil;
import com.example.zonghenggongkao.View.activity.interViewQuestion.InterViewQuestionActivity;
import com.example.zonghenggongkao.View.activity.newTopic.ArgumentActivity;
import com.example.zonghenggongkao.View.activity.newTopic.NewTopicActivity;
import com.example.zonghenggongkao.View.adapter.MyTreeViewAdapter.Bean1.TreeListViewAdapter;
import com.example.zonghenggongkao.View.adapter.MyTreeViewAdapter.Bean1.TreeNode;

import java.util.List;

public class KnowledgeTreeAdapter<T> extends TreeListViewAdapter<T> {

    /**
     * Decides how rows behave. 1 shows done/total counts. 2 and 3 always show the eye icon and
     * open ArgumentActivity or InterViewQuestionActivity, and 3 also hides the plan area. Any
     * other value takes the default branches.
     */
    private int mode;  //0:普通  1：制定学习计划 3.面试真题

    /**
     * datas and defaultExpandLevel go straight to the base constructor, and its declared
     * exceptions propagate; mode is stored only after that constructor returns.
     */
    public KnowledgeTreeAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel, int mode)
            throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
        this.mode = mode;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View getView(final TreeNode node, int position, View convertView,
                        ViewGroup parent) {
        KnowledgeViewHolder holder = null;
        // Holder pattern: list_item is inflated only when no recycled view is given, and otherwise
        // the holder is taken back from the tag.
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.list_item, parent, false);
            holder = new KnowledgeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (KnowledgeViewHolder) convertView.getTag();
        }

        // Read on every bind, so a changed is_Checked value shows the next time rows are redrawn;
        // false is the fallback passed to getBoolean.
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("isChecked", Context.MODE_PRIVATE);
        final boolean isChecked = sharedPreferences.getBoolean("is_Checked", false);
        holder.titleView.setText(node.getName());
        // Example: in mode 1 with 3 of 10 done the count reads "3/10"; in other modes it reads
        // "10".
        if (mode == 1) {
            holder.countView.setText(node.getDoneCount() + "/" + node.getCount());
        } else {
            holder.countView.setText(node.getCount() + "");
        }

        // Level 0 gets white backgrounds, top padding 15 and the empty plus or minus icon by
        // expand state. Level 1 gets colorBack backgrounds, no padding and the full plus or minus
        // icon. Level 2 always shows the sub icon. Deeper levels keep the recycled row's styling.
        boolean expand = node.isExpand();
        if (node.getLevel() == 0) {  //大标题
            holder.leftItemLayout.setBackgroundResource(R.color.colorWhite);
            holder.listLayout.setPadding(0, 15, 0, 0);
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
        // The base class's bindItemView receives the left area of the row and its position; the
        // detail area gets its own listener below.
        bindItemView(holder.leftItemLayout, position);
        // Modes 2 and 3 always show the eye; otherwise the stored flag shows the eye when true and
        // the pen when false.
        if (mode == 2 || mode == 3) {
            holder.detailView.setBackgroundResource(R.drawable.icon_eye);
        } else {
            if (isChecked) {
                holder.detailView.setBackgroundResource(R.drawable.icon_eye);
            } else {
                holder.detailView.setBackgroundResource(R.drawable.icon_tab_pen_big);
            }
        }


        // Mode 3 opens InterViewQuestionActivity with type "special" and the node id. Mode 2 opens
        // ArgumentActivity with the id and type 1. Other modes open NewTopicActivity with
        // knowledgeId, specialCount and the is_Checked value captured at bind time, not re-read at
        // click time.
        holder.detailIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 3) {
                    Intent intent1 = new Intent(context, InterViewQuestionActivity.class);
                    intent1.putExtra("type", "special");
                    intent1.putExtra("id", node.getId());
                    context.startActivity(intent1);
                } else if (mode == 2) {
                    Intent intent2 = new Intent(context, ArgumentActivity.class);
                    intent2.putExtra("id", node.getId());
                    intent2.putExtra("type", 1);
                    context.startActivity(intent2);
                } else {
                    Intent intent = new Intent(context, NewTopicActivity.class);
                    intent.putExtra("type", "special");
                    intent.putExtra("knowledgeId", node.getId());
                    intent.putExtra("is_Checked", isChecked);
                    // The int cast unboxes the returned object, so it must be an Integer; 5 is
                    // passed as the default argument.
                    intent.putExtra("specialCount", (int) SharedPrefsUtil.get(context, "specialCount", 5));
                    context.startActivity(intent);
                }
            }
        });

        // Mode 3 hides the plan area, and every other mode shows it.
        if (mode == 3) {
            holder.planLayout.setVisibility(View.GONE);
        } else {
            holder.planLayout.setVisibility(View.VISIBLE);
        }

        // The first getStarLevel() icons turn yellow and the rest gray; for example, level 3 gives
        // three yellow and two gray. Each branch sets all five icons, so a recycled row is fully
        // reset. Levels outside 0 to 5 change none of them.
        if (node.getStarLevel() == 0) {
            holder.icon1.setBackgroundResource(R.drawable.icon_cir_logo_gray);
            holder.icon2.setBackgroundResource(R.drawable.icon_cir_logo_gray);
            holder.icon3.setBackgroundResource(R.drawable.icon_cir_logo_gray);
            holder.icon4.setBackgroundResource(R.drawable.icon_cir_logo_gray);
            holder.icon5.setBackgroundResource(R.drawable.icon_cir_logo_gray);
        }
        if (node.getStarLevel() == 1) {
            holder.icon1.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.icon2.setBackgroundResource(R.drawable.icon_cir_logo_gray);
            holder.icon3.setBackgroundResource(R.drawable.icon_cir_logo_gray);
            holder.icon4.setBackgroundResource(R.drawable.icon_cir_logo_gray);
            holder.icon5.setBackgroundResource(R.drawable.icon_cir_logo_gray);
        }
        if (node.getStarLevel() == 2) {
            holder.icon1.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.icon2.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.icon3.setBackgroundResource(R.drawable.icon_cir_logo_gray);
            holder.icon4.setBackgroundResource(R.drawable.icon_cir_logo_gray);
            holder.icon5.setBackgroundResource(R.drawable.icon_cir_logo_gray);
        }
        if (node.getStarLevel() == 3) {
            holder.icon1.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.icon2.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.icon3.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.icon4.setBackgroundResource(R.drawable.icon_cir_logo_gray);
            holder.icon5.setBackgroundResource(R.drawable.icon_cir_logo_gray);
        }
        if (node.getStarLevel() == 4) {
            holder.icon1.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.icon2.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.icon3.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.icon4.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.icon5.setBackgroundResource(R.drawable.icon_cir_logo_gray);
        }
        if (node.getStarLevel() == 5) {
            holder.icon1.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.icon2.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.icon3.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.icon4.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.icon5.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
        }
        return convertView;
    }

    /**
     * Holds the widgets looked up once from list_item, including the star icons iv_1 to iv_5 and
     * the plan area.
     */
    private final class KnowledgeViewHolder {

        ImageView iconView, detailView, icon1, icon2, icon3, icon4, icon5;
        TextView titleView;
        TextView countView;
        RelativeLayout titleLayout, detailIconLayout, leftItemLayout;
        LinearLayout listLayout;
        private final LinearLayout planLayout;

        private TreeNode node;

        public KnowledgeViewHolder(View v) {
            iconView = v.findViewById(R.id.rv_item_tree_icon);
            detailView = v.findViewById(R.id.iv_item_tree_detail);
            titleView = v.findViewById(R.id.title_name);
            countView = v.findViewById(R.id.do_count);
            titleLayout = v.findViewById(R.id.rv_item_tree_title);
            detailIconLayout = v.findViewById(R.id.rv_item_tree_detail_icon);
            listLayout = v.findViewById(R.id.arl_tree_list);
            leftItemLayout = v.findViewById(R.id.left_list_item);
            icon1 = v.findViewById(R.id.iv_1);
            icon2 = v.findViewById(R.id.iv_2);
            icon3 = v.findViewById(R.id.iv_3);
            icon4 = v.findViewById(R.id.iv_4);
            icon5 = v.findViewById(R.id.iv_5);
            planLayout = v.findViewById(R.id.linear_plan);
            // This timestamp tag does not last: getView calls setTag(holder) right after
            // construction, which replaces it, so getTag on reuse returns the holder.
            v.setTag(System.currentTimeMillis());
        }

    }
}
