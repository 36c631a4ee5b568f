/*
 * Binds a list of CardTask objects to rows showing name, time and a status label. The status label
 * is mapped from the task's status code. A tap on a row opens ThemeDetailActivity with that task's
 * cardId and CardTaskId as strings. When explainBarShown is true, row 0 gets top padding equal to
 * card_explain_bar_height so it starts below the rules bar.
 */
package com.example.zonghenggongkao.View.PunchCard.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Bean.card.CardTask;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.View.PunchCard.ThemeDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The tasks of a check-in activity, one row per day with its state; a tap opens the task's theme
 * page. When the rules bar floats over the top of the list, the first row starts below it.
 */
public class PunchCardTasksAdapter extends RecyclerView.Adapter<PunchCardTasksAdapter.TaskHolder> {
    private final Context context;
    private final boolean explainBarShown;
    private List<CardTask> tasks = new ArrayList<>();

    public PunchCardTasksAdapter(Context context, boolean explainBarShown) {
        this.context = context;
        this.explainBarShown = explainBarShown;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row.
     */
    public void setData(List<CardTask> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The row id is the task's CardTaskId rather than its position.
        return tasks.get(position).getCardTaskId();
    }

    @NonNull
    @Override
    public TaskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TaskHolder(View.inflate(context, R.layout.punch_card_task_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull TaskHolder holder, int position) {
        final CardTask task = tasks.get(position);
        // Every row sets its top padding, not only row 0. A recycled holder that once showed row 0
        // gets its padding reset to 0 when it is reused for a later row.
        int top = explainBarShown && position == 0
                ? context.getResources().getDimensionPixelSize(R.dimen.card_explain_bar_height) : 0;
        holder.itemView.setPadding(0, top, 0, 0);
        holder.nameView.setText(task.getName());
        holder.timeView.setText(task.getTaskTime());
        holder.statusView.setText(statusText(task.getStatus()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ThemeDetailActivity.class);
                // The ids are appended to an empty string, so they reach the next screen as string
                // extras.
                intent.putExtra("cardId", task.getCardId() + "");
                intent.putExtra("CardTaskId", task.getCardTaskId() + "");
                context.startActivity(intent);
            }
        });
    }

    /**
     * Maps each known status code to its label; null or an unknown code gives an empty label.
     */
    private static String statusText(String status) {
        if (status == null) {
            return "";
        }
        switch (status) {
            case "unStart":
                return "未开始";
            case "doing":
                return "去打卡";
            case "unCard":
                return "未打卡";
            case "finish":
                return "已打卡";
            case "replenish":
                return "去补卡";
            case "replenishApply":
                return "申请补卡";
            case "replenishFinish":
                return "已补卡";
            default:
                return "";
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return tasks == null ? 0 : tasks.size();
    }

    static class TaskHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView timeView;
        final TextView statusView;

        TaskHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_task_name);
            timeView = itemView.findViewById(R.id.tv_task_time);
            statusView = itemView.findViewById(R.id.tv_task_status);
        }
    }
}
