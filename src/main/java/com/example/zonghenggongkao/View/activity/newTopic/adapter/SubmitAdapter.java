/*
 * Draws the numbered answer sheet for a submission, one cell per question, numbered as position
 * plus one. A single-choice cell is highlighted once any of its options is chosen. Binding a
 * single-choice cell also writes choose flags back into the option models from the stored user
 * answer. A multiple-choice cell is highlighted when its user answer is non-empty. Single and
 * multiple cells share the adapter as their click listener. Short-answer cells send taps to one of
 * two callbacks depending on the parent index. Each cell carries its position as a tag for the
 * callbacks.
 */
package com.example.zonghenggongkao.View.activity.newTopic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Bean.NewSubmitAllTypeBean;
import com.example.zonghenggongkao.R;

import java.util.List;

public class SubmitAdapter extends RecyclerView.Adapter<SubmitAdapter.ViewHolder> implements View.OnClickListener {
    private List<NewSubmitAllTypeBean> submitItems;
    private Context context;

    private OnNumberClickListener numberClickListener = null;

    public SubmitAdapter(Context context, List<NewSubmitAllTypeBean> type) {

        this.context = context;
        this.submitItems = type;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView numberText;

        public ViewHolder(View view) {
            super(view);
            numberText = (TextView) view.findViewById(R.id.tv_choice);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_result, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if (holder == null) return;

        final String type = submitItems.get(position).getType();
        // The tag carries the position to onClick, which reads it back as an Integer.
        holder.numberText.setTag(position);
        // Position 0 is shown as "1".
        holder.numberText.setText((position + 1) + "");
        holder.numberText.setTextColor(Color.parseColor("#ffb657"));

        if ("single".equals(type)) {
            holder.numberText.setBackgroundResource(R.drawable.choosed_bg_trans33);
            // Binding changes the models. An answered question sets choose to true on the option
            // whose key equals the user answer, and an empty answer clears choose on every option.
            // For answer "B" with options A, B and C, option B is marked and the cell is
            // highlighted.
            if (!"".equals(submitItems.get(position).getUserAnswer())){
                for (int i = 0; i < submitItems.get(position).getQuestionOptionModels().size(); i++) {
                    if (submitItems.get(position).getQuestionOptionModels().get(i).getKey().equals(submitItems.get(position)
                            .getUserAnswer()))
                        submitItems.get(position).getQuestionOptionModels().get(i).setChoose(true);
                    // The cell is highlighted if any option has a true choose flag, whether set
                    // just now or on an earlier bind.
                    if (submitItems.get(position).getQuestionOptionModels().get(i).getChoose()!=null){
                        if (submitItems.get(position).getQuestionOptionModels().get(i).getChoose()) {//单选，选中变黄色
                            holder.numberText.setBackgroundResource(R.drawable.choosed_yellow_bg2);
                            holder.numberText.setTextColor(Color.WHITE);
                        }

                    }

                }
            }else {
                for (int i = 0; i < submitItems.get(position).getQuestionOptionModels().size(); i++) {
                        submitItems.get(position).getQuestionOptionModels().get(i).setChoose(false);
                    }
            }
            holder.numberText.setOnClickListener(this);

        }
        if ("multiple".equals(type)) {

            // An empty user answer means unanswered; any other value highlights the cell.
            if (!"".equals(submitItems.get(position).getUserAnswer())){//已作答
                holder.numberText.setBackgroundResource(R.drawable.choosed_yellow_bg2);
                holder.numberText.setTextColor(Color.WHITE);
            }else {
                holder.numberText.setBackgroundResource(R.drawable.choosed_bg_trans1);
                holder.numberText.setTextColor(Color.parseColor("#ffb657"));
            }

            holder.numberText.setOnClickListener(this);

        }

        if ("shortAnswer".equals(type)) {
            // Short-answer cells get no background; the tag is set again for the listener below.
            holder.numberText.setBackgroundResource(0);
            holder.numberText.setTag(position);
            holder.numberText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (numberClickListener != null) {
                        // A parent index of -1 goes to onNumberItemClick and any other value to
                        // onNumberSmallItemClick; both receive the tagged position.
                        if (submitItems.get(position).getParentindex() == -1)
                            numberClickListener.onNumberItemClick(view, (Integer) view.getTag());
                        else
                            numberClickListener.onNumberSmallItemClick(view, (Integer) view.getTag());

                    }
                }
            });
        }
    }

    public void setOnNumberClickListener(OnNumberClickListener listener) {
        this.numberClickListener = listener;
    }

    public interface OnNumberClickListener {
        void onNumberItemClick(View view, int position);

        void onNumberSmallItemClick(View view, int position);
    }


    @Override
    public int getItemCount() {
        return submitItems.size();
    }

    @Override
    public void onClick(View view) {

        if (numberClickListener != null) {

            numberClickListener.onNumberItemClick(view, (Integer) view.getTag());
        }
    }
}
