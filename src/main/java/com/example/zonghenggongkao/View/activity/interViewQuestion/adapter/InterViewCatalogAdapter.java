/*
 * Builds the answer card of an interview paper. The cell count follows the question list, but each
 * cell shows only its 1-based number and no question content. A tap is passed to the single
 * listener set through setOnTvNumberClick.
 */
package com.example.zonghenggongkao.View.activity.interViewQuestion.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Bean.interViewBean.InterViewQuestionBean;
import com.example.zonghenggongkao.R;

import java.util.List;

/**
 * The answer card of an interview paper: one numbered cell per question; a tap reports the
 * question's position (0-based).
 */
public class InterViewCatalogAdapter extends RecyclerView.Adapter<InterViewCatalogAdapter.NumberHolder> {
    private final Context context;
    private final List<InterViewQuestionBean.AbstractQuestionsBean> questions;
    /**
     * Optional, and may be set or replaced at any time, because it is read only when a cell is
     * tapped.
     */
    private OnTvNumberClick onTvNumberClick;

    public InterViewCatalogAdapter(Context context, List<InterViewQuestionBean.AbstractQuestionsBean> questions) {
        this.context = context;
        this.questions = questions;
    }

    public void setOnTvNumberClick(OnTvNumberClick onTvNumberClick) {
        this.onTvNumberClick = onTvNumberClick;
    }

    @NonNull
    @Override
    public NumberHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NumberHolder(View.inflate(context, R.layout.interview_catalog_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final NumberHolder holder, int position) {
        // Position 0 shows "1" and position 9 shows "10".
        holder.numberView.setText(String.valueOf(position + 1));
        holder.numberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTvNumberClick != null) {
                    // The position is read at tap time rather than captured at bind, so it stays
                    // correct if the list shifted after binding. It can be
                    // RecyclerView.NO_POSITION (-1) while the row is being removed. With no
                    // listener set, taps do nothing.
                    onTvNumberClick.onNumberItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    static class NumberHolder extends RecyclerView.ViewHolder {
        final TextView numberView;

        NumberHolder(View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.tv_number);
        }
    }

    public interface OnTvNumberClick {
        void onNumberItemClick(int position);
    }
}
