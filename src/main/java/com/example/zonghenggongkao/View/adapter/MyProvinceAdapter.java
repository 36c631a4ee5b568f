/*
 * Renders one text button per item, taken from either a StudyTarget list or a provinceResponseItem
 * list. Checked items show as white text on the checked color, and the rest as black text on the
 * plain title color. Which list is used depends on the constructor or on setData, which only
 * replaces the targets. Every button stores its bind-time position as its tag. The adapter, acting
 * as the shared click listener, forwards that position to the registered
 * OnRecyclerViewItemClickListener.
 */
package com.example.zonghenggongkao.View.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Bean.StudyTarget;
import com.example.zonghenggongkao.Bean.provinceResponseItem;
import com.example.zonghenggongkao.R;

import java.util.ArrayList;
import java.util.List;

public class MyProvinceAdapter extends RecyclerView.Adapter<MyProvinceAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<StudyTarget> targets;
    private ArrayList<provinceResponseItem> provinces;
    private LayoutInflater inflater;
    private OnRecyclerViewItemClickListener itemClickListener = null;

    public MyProvinceAdapter(List<StudyTarget> targets, Context context) {
        this.targets = targets;
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    /**
     * With neither list set, getItemCount returns zero until setData is called.
     */
    public MyProvinceAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);


    }

    public MyProvinceAdapter(ArrayList<provinceResponseItem> provinces, Context context) {
        this.context = context;
        this.provinces = provinces;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // Binding reads targets whenever it is non-null and falls back to provinces otherwise.
        if (targets != null) {
            holder.nameText.setText(targets.get(position).getName());
            // Black is set before the check because a recycled holder may still carry the white
            // text of a checked item.
            holder.nameText.setTextColor(Color.BLACK);
            if (targets.get(position).getIsChceked()) {
                holder.nameText.setBackgroundResource(R.color.colorTextChecked);
                holder.nameText.setTextColor(Color.WHITE);
            } else {
                holder.nameText.setBackgroundResource(R.color.colorTitle1);
            }
        } else {
            holder.nameText.setText(provinces.get(position).getName());
            holder.nameText.setTextColor(Color.BLACK);
            if (provinces.get(position).getIsChceked()) {
                holder.nameText.setBackgroundResource(R.color.colorTextChecked);
                holder.nameText.setTextColor(Color.WHITE);
            } else {
                holder.nameText.setBackgroundResource(R.color.colorTitle1);
            }
        }
        // The position is read back in onClick with an (int) cast.
        holder.nameText.setTag(position);
        holder.nameText.setOnClickListener(this);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row is the combo_fragment layout, and only its btn_province view is bound.
        View view = inflater.inflate(R.layout.combo_fragment, parent, false);

        return new ViewHolder(view);
    }


    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Unlike binding, the count checks provinces before targets.
        if (provinces != null) {
            return provinces.size();
        } else if (targets != null) {
            return targets.size();
        } else {
            return 0;
        }


    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // Logs the tag at error level before forwarding it.
            Log.e("TAG", "v" + v.getTag());
            itemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public ViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.btn_province);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        /**
         * position is the index the button was bound at, taken from its tag.
         */
        void onItemClick(View view, int position);
    }

    /**
     * Only targets change here; a provinces list passed to the constructor is kept.
     */
    public void setData(List<StudyTarget> targets) {
        this.targets = targets;
        notifyDataSetChanged();
    }
}
