/*
 * Flattens the interview course's days into date rows followed by that day's task rows, and tells
 * the kinds apart by class, as InspectorAdapter does. Its DateHolder and TaskHolder are
 * package-visible and are reused by InspectorAdapter. A tap on a task opens
 * InspectorInterViewListActivity with the task's id, requirement, type and name.
 */
package com.example.zonghenggongkao.View.activity.inspectorStudy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Bean.inspectorBean.InspectorFaceListBean;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.View.activity.inspectorStudy.InspectorInterViewListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The interview course's tasks under their day headers; a tap opens the task's questions (or its
 * notice).
 */
public class InspectorFaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER = 0;
    private static final int TASK = 1;
    private final Context context;
    /** Day headers (String) and tasks (SupervisorFacesBean) in display order. */
    private final List<Object> rows = new ArrayList<>();

    public InspectorFaceAdapter(Context context, List<InspectorFaceListBean.SupervisorFaceIndexListBean> days) {
        this.context = context;
        for (InspectorFaceListBean.SupervisorFaceIndexListBean day : days) {
            // A null date becomes an empty String, so the header row stays and the String test in
            // getItemViewType still holds.
            rows.add(day.getDate() == null ? "" : day.getDate());
            // Tasks go in after their date, in the order the day lists them.
            rows.addAll(day.getSupervisorFaces());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof String ? HEADER : TASK;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEADER) {
            // Inflated with a null parent, so the root layout params in the layout file are
            // ignored.
            return new DateHolder(View.inflate(context, R.layout.inspector_date_item, null));
        }
        return new TaskHolder(View.inflate(context, R.layout.inspector_task_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DateHolder) {
            ((DateHolder) holder).dateView.setText((String) rows.get(position));
            return;
        }
        final InspectorFaceListBean.SupervisorFacesBean task = (InspectorFaceListBean.SupervisorFacesBean) rows.get(position);
        TaskHolder taskHolder = (TaskHolder) holder;
        taskHolder.titleView.setText(task.getName());
        taskHolder.statusView.setText(task.getStatus() == 1 ? "已完成" : "未完成");
        // Face tasks carry no read flag, so the unread mark is always hidden.
        taskHolder.unreadView.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built on each tap from the task captured at bind time, so a reused holder opens
                // the task it now shows.
                Intent intent = new Intent(context, InspectorInterViewListActivity.class);
                intent.putExtra("superId", task.getSuperId());
                intent.putExtra("require", task.getRequire());
                intent.putExtra("type", task.getType());
                intent.putExtra("name", task.getName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Also built by InspectorAdapter for its date rows.
     */
    static class DateHolder extends RecyclerView.ViewHolder {
        final TextView dateView;

        DateHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tv_date);
        }
    }

    static class TaskHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView statusView;
        /**
         * Held as a plain View because only its visibility is ever changed.
         */
        final View unreadView;

        TaskHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_task_title);
            statusView = itemView.findViewById(R.id.tv_task_status);
            unreadView = itemView.findViewById(R.id.iv_unread);
        }
    }
}
