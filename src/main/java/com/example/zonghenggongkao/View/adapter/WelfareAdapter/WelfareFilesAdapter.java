/*
 * RecyclerView adapter listing a welfare's files by name. Each bind sets the name and replaces the
 * row's click listener, so a recycled row opens the file it now shows. When
 * ClickUtils.isNotFastClick() allows it, the tap starts PDFActivity with the file's name and
 * address as extras.
 */
package com.example.zonghenggongkao.View.adapter.WelfareAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Bean.WelfareDetail_Bean;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ClickUtils;
import com.example.zonghenggongkao.View.activity.PDFActivity;

import java.util.List;

/**
 * The files of a received welfare; a tap opens the file in the PDF reader.
 */
public class WelfareFilesAdapter extends RecyclerView.Adapter<WelfareFilesAdapter.FileViewHolder> {
    private final Context context;
    private final List<WelfareDetail_Bean.WelfareDetailBean.WelfareFileLiarbryListBean> files;

    public WelfareFilesAdapter(Context context, List<WelfareDetail_Bean.WelfareDetailBean.WelfareFileLiarbryListBean> files) {
        this.context = context;
        this.files = files;
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Shares the welfare_name_item row layout with the video list.
        return new FileViewHolder(LayoutInflater.from(context).inflate(R.layout.welfare_name_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
        // Final so the click listener captures this row's file instead of reading the list later.
        final WelfareDetail_Bean.WelfareDetailBean.WelfareFileLiarbryListBean file = files.get(position);
        holder.nameText.setText(file.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(context, PDFActivity.class);
                    // The title goes under "Name" and the address under "Uri"; the keys are
                    // case-sensitive and must match the ones PDFActivity reads.
                    intent.putExtra("Name", file.getName());
                    intent.putExtra("Uri", file.getUrl());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    static class FileViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;

        FileViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_welfare_name);
        }
    }
}
