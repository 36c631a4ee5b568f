/*
 * RecyclerView adapter listing a welfare's lessons by name, using the same row layout as the file
 * list. Each bind sets the name and a new click listener bound to that lesson. When
 * ClickUtils.isNotFastClick() allows it, a tap starts VideoPlayerActivity with the lesson's
 * address.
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
import com.example.zonghenggongkao.View.activity.videoPlayer.VideoPlayerActivity;

import java.util.List;

/**
 * The lessons and micro-courses of a received welfare; a tap plays the video from its address.
 */
public class WelfareVideoAdapter extends RecyclerView.Adapter<WelfareVideoAdapter.VideoViewHolder> {
    private final Context context;
    private final List<WelfareDetail_Bean.WelfareDetailBean.LessionListBean> lessons;

    public WelfareVideoAdapter(Context context, List<WelfareDetail_Bean.WelfareDetailBean.LessionListBean> lessons) {
        this.context = context;
        this.lessons = lessons;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.welfare_name_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        // Final so the listener captures this row's lesson rather than reading the list later.
        final WelfareDetail_Bean.WelfareDetailBean.LessionListBean lesson = lessons.get(position);
        holder.nameText.setText(lesson.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(context, VideoPlayerActivity.class);
                    intent.putExtra("VideoType", 1);
                    intent.putExtra("lessonId", lesson.getId());
                    // VideoPlayerActivity plays the address it finds under "path", and an empty
                    // one makes it show a message and close. No "audition" or "postType" is
                    // passed, so the video plays untitled and reports nothing on completion.
                    intent.putExtra("path", lesson.getUrl());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lessons.size();
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;

        VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_welfare_name);
        }
    }
}
