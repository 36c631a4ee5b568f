/*
 * Shows a list of short courses from the home index, handed in at construction, as rows with a
 * rounded cover, a title and two badges. Each badge is shown or hidden from a flag on its item,
 * and a tap on the cover passes that item's course id to the listener set through
 * setOnItemClickListener. The click handler calls the listener directly, so it has to be set
 * before any cover can be tapped.
 */
package com.example.zonghenggongkao.View.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.zonghenggongkao.Bean.HomeIndex;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.RoundedCornersTransform;

import java.util.List;

public class HuodongAdapter extends RecyclerView.Adapter<HuodongAdapter.HuodongViewHolder> {
    /**
     * Read on every bind and count, so it must not be null.
     */
    private List<HomeIndex.MinCourseBean> items;
    private Context context;
    private OnClickListener clickListener;

    public HuodongAdapter(List<HomeIndex.MinCourseBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull HuodongViewHolder holder, final int position) {
        if(holder == null){
            return;
        }
        // Glide rounds the corners through RoundedCornersTransform and shows ic_default_image
        // until the cover arrives.
        Glide.with(context)
                .load(items.get(position).getHeadImageUri())
                .placeholder(R.drawable.ic_default_image)
                .transform(new RoundedCornersTransform(2))
                .into(holder.coverImage);
        // Each badge gets VISIBLE or GONE on every bind, so a recycled row never carries badge
        // state over from its previous item.
        if(items.get(position).isGroupBook()) {
            holder.groupBookIcon.setVisibility(View.VISIBLE);
        }else {
            holder.groupBookIcon.setVisibility(View.GONE);
        }
        if(items.get(position).isAssemble()){
            holder.assembleIcon.setVisibility(View.VISIBLE);
        }else {
            holder.assembleIcon.setVisibility(View.GONE);
        }
        // A new listener replaces the one from this row's previous binding, so a tap goes to the
        // item bound last.
        holder.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(items.get(position).getCourseId());
            }
        });
        holder.titleView.setText(items.get(position).getName());
    }

    @NonNull
    @Override
    public HuodongViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.mincourse_item,null);

        return new HuodongViewHolder(itemView);
    }

    public void setOnItemClickListener(OnClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the cover, title and the two badge images found in mincourse_item.
     */
    class HuodongViewHolder extends RecyclerView.ViewHolder{
        private final ImageView coverImage;
        private final TextView titleView;
        private final ImageView groupBookIcon;
        private final ImageView assembleIcon;

        public HuodongViewHolder(View view){
            super(view);
            coverImage = view.findViewById(R.id.iv_xiaoke);
            titleView = view.findViewById(R.id.tv_huodong);
            groupBookIcon = view.findViewById(R.id.iv_groupbook);
            assembleIcon = view.findViewById(R.id.iv_assemble);
        }
    }
    /**
     * Package-private, so only code in this package can name this type to implement it and
     * register it.
     */
    interface OnClickListener {
        public void onClick(int id);
    }
}
