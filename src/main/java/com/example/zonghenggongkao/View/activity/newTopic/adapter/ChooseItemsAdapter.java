/*
 * Lays out a grid of numbered question cells in one of two modes fixed at construction. In
 * TYPE_CHOOSE mode each cell shows its item's sort number on a background chosen by the item's
 * status and, when tapped, opens NewTopicActivity on that question. In TYPE_RESULT mode each cell
 * shows its 1-based position, highlighted when the item is answered or marked as collected, and
 * taps go to the registered OnItemClickListener. The viewType field drives both holder creation
 * and binding, so every row of one adapter uses the same holder class.
 */
package com.example.zonghenggongkao.View.activity.newTopic.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Bean.study.report.QuestionItem;
import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.View.activity.newTopic.NewTopicActivity;

import java.util.List;

/**
 * 选择题的展示列表UI
 */
public class ChooseItemsAdapter extends RecyclerView.Adapter<ChooseItemsAdapter.ViewHolder> {
    public static final int TYPE_CHOOSE = 1;//选择
    public static final int TYPE_RESULT = 2;//结果
    /**
     * Must be TYPE_CHOOSE or TYPE_RESULT, since both onCreateViewHolder and onBindViewHolder
     * branch on it.
     */
    private int viewType;
    private List<QuestionItem> items;
    private Context context;
    private int firstSort,knowledgeId;//firstSort: 每个界面第一个Item的序号

    //传递每个界面的第一个选项的序号
    public ChooseItemsAdapter(List<QuestionItem> items, int viewType,int knowledgeId,int firstSort ) {
        this.viewType = viewType;
        this.items = items;
        this.knowledgeId = knowledgeId;
        this.firstSort = firstSort;
    }

    /**
     * Must be called before a choice cell is tapped, because launchNewTopicAnswer builds its
     * Intent and starts the activity with this context.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        if (viewType == TYPE_CHOOSE) {

            final ChoiceViewHolder viewHolder = (ChoiceViewHolder) holder;
            viewHolder.catView.setTextColor(Color.WHITE);

            // The statuses "none", "correct" and "incorrect" each select a background; any other
            // status matches no branch, so only the white text color is set.
            if ("none".equals(items.get(position).getStatus())){
                viewHolder.catView.setBackgroundResource(R.drawable.choosed_bg_gay1);
            }
            if ("correct".equals(items.get(position).getStatus())){
                viewHolder.catView.setBackgroundResource(R.drawable.choosed_bg1);

            }
            if ("incorrect".equals(items.get(position).getStatus())){
                viewHolder.catView.setBackgroundResource(R.drawable.choosed_bg_red1);

            }


            // The sort number is both the label and the root's tag, and launchNewTopicAnswer casts
            // the tag back to Integer. For example an item with sort 12 shows "12" and opens
            // NewTopicActivity with parentPager 12.
            int sort = items.get(position).getSort();
            viewHolder.catView.setText(sort + "");
            viewHolder.root.setTag(sort);
            viewHolder.root.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    launchNewTopicAnswer(v);

                }
            });

        } else if (viewType == TYPE_RESULT) {

            final ResultViewHolder h = (ResultViewHolder) holder;
            h.indexView.setText((position+1) + "");
            // Any status other than "none" counts as answered and gets white text on the yellow
            // background; "none" gets black text on the transparent one.
            if (!"none".equals(items.get(position).getStatus())){
                h.indexView.setTextColor(Color.WHITE);
                h.indexView.setBackgroundResource(R.drawable.choosed_yellow_bg);
            }else {
                h.indexView.setTextColor(Color.BLACK);
                h.indexView.setBackgroundResource(R.drawable.choosed_bg_trans);
            }

                //判断question是否被收藏，同时改变颜色
                if (IsCollected(position)){
                    h.indexView.setTextColor(Color.WHITE);
                    h.indexView.setBackgroundResource(R.drawable.choosed_yellow_bg);
                }



            //结果页需要有点击监听
            h.indexView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getAdapterPosition gives the holder's position at click time rather than at
                    // bind time. The listener is called without a null check, so
                    // setItemClickListener must be called before result cells can be tapped.
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());

                }
            });
        }

    }

    private boolean IsCollected(int position) {
        // Each position has its own preferences file named by the position as a string and is read
        // with that same string as key and false as default; position 3 reads key "3" from file
        // "3". The lookup depends only on the position, not on the item.
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(position + "", Context.MODE_PRIVATE);
        Boolean isCollected = sp.getBoolean(position + "",false);
        if (isCollected) {
            return true;
        }else {
            return false;
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // The viewType field, not the parameter i, picks the layout.
        if (viewType == TYPE_CHOOSE) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_choose, viewGroup, false);

            return new ChoiceViewHolder(v);
        }
        if (viewType == TYPE_RESULT) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.frag_result, viewGroup, false);

            return new ResultViewHolder(v);
        }
        return null;

    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (items != null) ? items.size() : 0;
    }

    private OnItemClickListener itemClickListener = null;


    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }


    private class ResultViewHolder extends ViewHolder {
        private TextView indexView;

        public ResultViewHolder(View itemView) {
            super(itemView);
            indexView = (TextView)itemView.findViewById(R.id.tv_choice);

        }


    }

    private class ChoiceViewHolder extends ViewHolder {

       public View root;
        public TextView catView;

        public ChoiceViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            catView = (TextView)itemView.findViewById(R.id.tvCat);
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {


        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * @param view 被点击的item，tag中保存题目序号
     */
    private void launchNewTopicAnswer(View view) {
        Intent intent1 = new Intent(context, NewTopicActivity.class);
        // This extra carries whatever value was passed as the constructor's knowledgeId argument.
        intent1.putExtra("knowledgeId", knowledgeId);
        intent1.putExtra("type", "answer");
        intent1.putExtra("IsAnswer", true);
        // The tag holds the tapped item's sort number, set as an Integer in onBindViewHolder.
        intent1.putExtra("parentPager",((Integer) view.getTag()).intValue());//结果部分的小标签
        intent1.putExtra("isAnswer", true);

        context.startActivity(intent1);
    }
}
