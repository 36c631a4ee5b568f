/*
 * Fills a RecyclerView with one row per PracticeReport.PracticePowders entry, each showing a name
 * and two five-image ratings, one taken from getOldPowder() and one from getNewPowder().
 * onCreateViewHolder inflates answer_powder_item and wraps it in PowderViewHolder, which finds
 * every child view once by id. onBindViewHolder then reads the entry at the row's position and
 * sets the title text, the visibility of the connector lines and the background of each of the ten
 * images. The list given to the constructor is kept by reference and read on every count and bind,
 * so later changes to it show once the adapter is notified.
 */
package com.example.zonghenggongkao.View.activity.newTopic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Bean.study.report.PracticeReport;
import com.example.zonghenggongkao.R;

import java.util.List;

public class AnswerPowderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used only to inflate the row layout in onCreateViewHolder.
     */
    private Context context;
    /**
     * Backing list, stored as given; it must be non-null because getItemCount and onBindViewHolder
     * read it without a check.
     */
    private List<PracticeReport.PracticePowders> powders;
    public AnswerPowderAdapter(Context context, List<PracticeReport.PracticePowders> powders) {
        // Nothing is copied or checked here; both arguments are kept exactly as passed.
        this.context = context;
        this.powders = powders;
    }

    @Override
    public int getItemCount() {
        return powders.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        if (viewHolder == null) {
            return;
        }
        // The cast holds because onCreateViewHolder returns a PowderViewHolder whatever the view
        // type.
        PowderViewHolder holder = (PowderViewHolder) viewHolder;
        // The first row hides its top connector, and the last row hides both bottom connectors.
        // These are two separate if statements, not an if/else, so in a one-row list the single
        // row hides all three lines.
        if (i == 0){
            holder.lineTop.setVisibility(View.GONE);
        }if (i == powders.size() - 1){
            //最后一条隐藏下划线
            holder.lineBottom.setVisibility(View.GONE);
            holder.lineBottomT.setVisibility(View.GONE);
        }
        // The title comes straight from the entry's getName().
        holder.titleView.setText(powders.get(i).getName());
        
        // A rating N from 0 to 5 turns the first N images yellow and the rest gray; for example
        // getOldPowder() == 3 makes images 1 to 3 yellow and images 4 and 5 gray. A value outside
        // 0 to 5 matches none of the branches, so no background is set on the old-rating images
        // for that bind.
        if(powders.get(i).getOldPowder() == 0){
            holder.oldPowderView1.setBackgroundResource(R.drawable.icon_cir_logo_gray);
            holder.oldPowderView2.setBackgroundResource(R.drawable.icon_cir_logo_gray);
            holder.oldPowderView3.setBackgroundResource(R.drawable.icon_cir_logo_gray);
            holder.oldPowderView4.setBackgroundResource(R.drawable.icon_cir_logo_gray);
            holder.oldPowderView5.setBackgroundResource(R.drawable.icon_cir_logo_gray);
        }
        if(powders.get(i).getOldPowder() == 1){
            holder.oldPowderView1.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.oldPowderView2.setBackgroundResource(R.drawable.icon_cir_logo_gray);
            holder.oldPowderView3.setBackgroundResource(R.drawable.icon_cir_logo_gray);
            holder.oldPowderView4.setBackgroundResource(R.drawable.icon_cir_logo_gray);
            holder.oldPowderView5.setBackgroundResource(R.drawable.icon_cir_logo_gray);
        }
        if(powders.get(i).getOldPowder() == 2){
            holder.oldPowderView1.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.oldPowderView2.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.oldPowderView3.setBackgroundResource(R.drawable.icon_cir_logo_gray);
            holder.oldPowderView4.setBackgroundResource(R.drawable.icon_cir_logo_gray);
            holder.oldPowderView5.setBackgroundResource(R.drawable.icon_cir_logo_gray);
        }
        if(powders.get(i).getOldPowder() == 3){
            holder.oldPowderView1.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.oldPowderView2.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.oldPowderView3.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.oldPowderView4.setBackgroundResource(R.drawable.icon_cir_logo_gray);
            holder.oldPowderView5.setBackgroundResource(R.drawable.icon_cir_logo_gray);
        }
        if(powders.get(i).getOldPowder() == 4){
            holder.oldPowderView1.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.oldPowderView2.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.oldPowderView3.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.oldPowderView4.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.oldPowderView5.setBackgroundResource(R.drawable.icon_cir_logo_gray);
        }
        if(powders.get(i).getOldPowder() == 5){
            holder.oldPowderView1.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.oldPowderView2.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.oldPowderView3.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.oldPowderView4.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.oldPowderView5.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
        }

        // The new rating uses the same mapping on its own set of five images, independent of the
        // old rating; for example getNewPowder() == 1 with getOldPowder() == 4 gives one yellow
        // image in the new set and four in the old set.
        if(powders.get(i).getNewPowder() == 0){
            holder.newPowderView1.setBackgroundResource(R.drawable.icon_cir_logo_gray);
            holder.newPowderView2.setBackgroundResource(R.drawable.icon_cir_logo_gray);
            holder.newPowderView3.setBackgroundResource(R.drawable.icon_cir_logo_gray);
            holder.newPowderView4.setBackgroundResource(R.drawable.icon_cir_logo_gray);
            holder.newPowderView5.setBackgroundResource(R.drawable.icon_cir_logo_gray);
        }
        if(powders.get(i).getNewPowder() == 1){
            holder.newPowderView1.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.newPowderView2.setBackgroundResource(R.drawable.icon_cir_logo_gray);
            holder.newPowderView3.setBackgroundResource(R.drawable.icon_cir_logo_gray);
            holder.newPowderView4.setBackgroundResource(R.drawable.icon_cir_logo_gray);
            holder.newPowderView5.setBackgroundResource(R.drawable.icon_cir_logo_gray);
        }
        if(powders.get(i).getNewPowder() == 2){
            holder.newPowderView1.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.newPowderView2.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.newPowderView3.setBackgroundResource(R.drawable.icon_cir_logo_gray);
            holder.newPowderView4.setBackgroundResource(R.drawable.icon_cir_logo_gray);
            holder.newPowderView5.setBackgroundResource(R.drawable.icon_cir_logo_gray);
        }
        if(powders.get(i).getNewPowder() == 3){
            holder.newPowderView1.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.newPowderView2.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.newPowderView3.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.newPowderView4.setBackgroundResource(R.drawable.icon_cir_logo_gray);
            holder.newPowderView5.setBackgroundResource(R.drawable.icon_cir_logo_gray);
        }
        if(powders.get(i).getNewPowder() == 4){
            holder.newPowderView1.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.newPowderView2.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.newPowderView3.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.newPowderView4.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.newPowderView5.setBackgroundResource(R.drawable.icon_cir_logo_gray);
        }
        if(powders.get(i).getNewPowder() == 5){
            holder.newPowderView1.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.newPowderView2.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.newPowderView3.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.newPowderView4.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
            holder.newPowderView5.setBackgroundResource(R.drawable.icon_cir_logo_yellow);
        }


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every row is inflated from answer_powder_item and the view type argument i is ignored,
        // so all rows share the single holder class below.
        return new PowderViewHolder(View.inflate(context, R.layout.answer_powder_item, null));
    }

    /**
     * Holds the title text, the three connector lines and the two sets of five rating images, each
     * looked up once here so that binding does no findViewById calls.
     */
    class PowderViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final View lineTop, lineBottom, lineBottomT;
        /**
         * Images 1 to 5 of each set are filled in numeric order by the rating in onBindViewHolder.
         */
        private final ImageView oldPowderView1, oldPowderView2, oldPowderView3, oldPowderView4, oldPowderView5;
        private final ImageView newPowderView1, newPowderView2, newPowderView3, newPowderView4, newPowderView5;
        public PowderViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_name);
            lineTop = itemView.findViewById(R.id.view_line_top);
            lineBottom = itemView.findViewById(R.id.view_line_bottom);
            lineBottomT = itemView.findViewById(R.id.view_line_bottom_t);
            oldPowderView1 = itemView.findViewById(R.id.iv_old_1);
            oldPowderView2 = itemView.findViewById(R.id.iv_old_2);
            oldPowderView3 = itemView.findViewById(R.id.iv_old_3);
            oldPowderView4 = itemView.findViewById(R.id.iv_old_4);
            oldPowderView5 = itemView.findViewById(R.id.iv_old_5);
            newPowderView1 = itemView.findViewById(R.id.iv_new_1);
            newPowderView2 = itemView.findViewById(R.id.iv_new_2);
            newPowderView3 = itemView.findViewById(R.id.iv_new_3);
            newPowderView4 = itemView.findViewById(R.id.iv_new_4);
            newPowderView5 = itemView.findViewById(R.id.iv_new_5);
        }
    }
}
