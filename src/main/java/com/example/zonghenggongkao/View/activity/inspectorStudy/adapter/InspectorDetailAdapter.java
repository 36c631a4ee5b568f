/*
 * Shows a supervision detail's entries, binding each SuperType3_4Bean's title and content into one
 * row of item_inspector_detail.
 */
package com.example.zonghenggongkao.View.activity.inspectorStudy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Bean.SuperType3_4Bean;
import com.example.zonghenggongkao.R;

import java.util.List;

/**
 * The entries of a supervision detail, each a title over its text.
 */
public class InspectorDetailAdapter extends RecyclerView.Adapter<InspectorDetailAdapter.EntryHolder> {
    private final Context context;
    private final List<SuperType3_4Bean> entries;

    public InspectorDetailAdapter(Context context, List<SuperType3_4Bean> entries) {
        this.context = context;
        this.entries = entries;
    }

    @NonNull
    @Override
    public EntryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row layout's own layout params
        // apply.
        return new EntryHolder(LayoutInflater.from(context).inflate(R.layout.item_inspector_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EntryHolder holder, int position) {
        // The position indexes the list directly, so the list must not change without the adapter
        // being told.
        holder.titleText.setText(entries.get(position).getTitle());
        holder.contentText.setText(entries.get(position).getContent());
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list rather than failing.
        return entries == null ? 0 : entries.size();
    }

    static class EntryHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView contentText;

        EntryHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            contentText = itemView.findViewById(R.id.tv_content);
        }
    }
}
