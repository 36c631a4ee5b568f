/*
 * Shows one section per Question, with the question's knowledge name as a heading and a
 * five-column grid of its QuestionItem entries beneath. Each bind builds a fresh
 * ChooseItemsAdapter in choose mode for that section's items and attaches it to the nested
 * RecyclerView, so taps on the grid cells are handled by that inner adapter rather than here.
 */
package com.example.zonghenggongkao.View.activity.newTopic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Bean.study.report.Question;
import com.example.zonghenggongkao.Bean.study.report.QuestionItem;
import com.example.zonghenggongkao.R;

import java.util.List;

/**
 * 选择题的展示列表UI
 */
public class ChooseItemTitleAdapter extends RecyclerView.Adapter<ChooseItemTitleAdapter.TitleViewHolder> {
    private List<Question>  questions;
    private Context context;
    private int viewType;
    /**
     * Replaced on every bind, so it only ever refers to the inner adapter of the most recently
     * bound section.
     */
    private ChooseItemsAdapter itemsAdapter;

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView itemGrid;
        private TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            itemGrid = itemView.findViewById(R.id.konloge_grid);
            titleView = itemView.findViewById(R.id.title_kownlog);
        }
    }


    public ChooseItemTitleAdapter(List<Question> questions, Context context,int viewType) {
        this.context = context;
        this.questions = questions;
        this.viewType = viewType;
    }

    @Override
    public void onBindViewHolder(TitleViewHolder holder, int position) {
        if(holder == null){
            return;
        }

        // The first item's sort number becomes the section's starting number, so every question
        // must hold at least one item; an empty list throws IndexOutOfBoundsException at get(0).
        List<QuestionItem> items = questions.get(position).getItems();
        int knowledgeId = items.get(0).getSort();
        // Arguments go in the order (items, viewType, knowledgeId, firstSort). The nested grid
        // always uses TYPE_CHOOSE, and the click intent carries this adapter's viewType as
        // "knowledgeId".
        itemsAdapter = new ChooseItemsAdapter(items,ChooseItemsAdapter.TYPE_CHOOSE,viewType,knowledgeId);
        itemsAdapter.setContext(context);
        holder.titleView.setText(questions.get(position).getKnowledgeName());
        // A new five-column GridLayoutManager and adapter are set on each bind, so a recycled
        // holder's grid is fully reset to the new section's items.
        GridLayoutManager layoutManager = new GridLayoutManager(context,5);
        holder.itemGrid.setLayoutManager(layoutManager);
        holder.itemGrid.setAdapter(itemsAdapter);

    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed for layout parameters but the view is not attached, as RecyclerView
        // attaches it itself.
        View v = LayoutInflater.from(context).inflate(R.layout.choose_item_title, viewGroup, false);
        return new TitleViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }
}
