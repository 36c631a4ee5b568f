/*
 * Lists the report's unfinished tasks, each with its title and deadline. It defines the
 * ReportHolder that InspectorReportAccomplishAdapter also uses, so both lists share one row
 * layout.
 */
package com.example.zonghenggongkao.View.activity.inspectorStudy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Bean.InspectorReportBean;
import com.example.zonghenggongkao.R;

import java.util.List;

/**
 * The report's tasks not done, each with its deadline.
 */
public class InspectorReportUnaccomplishAdapter extends RecyclerView.Adapter<InspectorReportUnaccomplishAdapter.ReportHolder> {
    private final Context context;
    private final List<InspectorReportBean.SupervisorFeedbackBean.UnAccomplishBean> tasks;

    public InspectorReportUnaccomplishAdapter(Context context, List<InspectorReportBean.SupervisorFeedbackBean.UnAccomplishBean> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    @NonNull
    @Override
    public ReportHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row's layout params apply.
        return new ReportHolder(LayoutInflater.from(context).inflate(R.layout.inspector_report_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReportHolder holder, int position) {
        holder.titleView.setText(tasks.get(position).getTitle());
        // The deadline prefix goes before the time string exactly as it arrives.
        holder.timeView.setText("截止 " + tasks.get(position).getTime());
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty rather than failing.
        return tasks == null ? 0 : tasks.size();
    }

    /**
     * Shared with InspectorReportAccomplishAdapter; both must inflate inspector_report_item, or
     * the id lookups return null.
     */
    static class ReportHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView timeView;

        /**
         * Looks its views up once, so binding does no lookups.
         */
        ReportHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_report_title);
            timeView = itemView.findViewById(R.id.tv_report_time);
        }
    }
}
