/*
 * Defines a RecyclerView adapter for course grid rows: onCreateViewHolder inflates
 * course_grid_item against the parent without attaching it, and TitleViewHolder finds the row's
 * image, title, time, price and group-purchase views once so later bindings can reuse them. The
 * inflater is built from the context handed to the constructor.
 */
package com.example.zonghenggongkao.View.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.R;

public class CourseTitleAdapter extends RecyclerView.Adapter<CourseTitleAdapter.TitleViewHolder> {
    /**
     * Kept together with the inflater derived from it; both come from the constructor's context.
     */
    private Context context;
    private LayoutInflater inflater;

    public CourseTitleAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public TitleViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false lets the root's XML layout params be resolved
        // against the RecyclerView while leaving the actual attach to the RecyclerView.
        View itemView = inflater.inflate(R.layout.course_grid_item, viewGroup, false);
        TitleViewHolder holder = new TitleViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull TitleViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }


    /**
     * Static, so a holder keeps no reference to the adapter; each view is final and looked up
     * once, when the row is created.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout imagesLayout;
        private final ImageView courseImage;
        private final TextView courseTitle;
        private final TextView courseTime;
        private final TextView coursePrice;
        private final LinearLayout groupLayout;
        private final TextView groupPinText;
        private final TextView groupPriceText;
        private final LinearLayout priceAllLayout;
        private final TextView dingAllText;
        private final TextView priceAllText;
        private final ImageView groupImage;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            // findViewById returns null for an id the inflated layout lacks, so each field relies
            // on course_grid_item containing these ids.
            imagesLayout = itemView.findViewById(R.id.rl_images);
            courseImage = itemView.findViewById(R.id.iv_course);
            courseTitle = itemView.findViewById(R.id.tv_title_course);
            courseTime = itemView.findViewById(R.id.tv_time_course);
            coursePrice = itemView.findViewById(R.id.tv_price_course);
            groupLayout = itemView.findViewById(R.id.lin_group);
            groupPinText = itemView.findViewById(R.id.tv_pin_group);
            groupPriceText = itemView.findViewById(R.id.tv_price_group);
            priceAllLayout = itemView.findViewById(R.id.lin_price_all);
            dingAllText = itemView.findViewById(R.id.tv_ding_all);
            priceAllText = itemView.findViewById(R.id.tv_price_all);
            groupImage = itemView.findViewById(R.id.iv_group);

        }
    }
}
