/*
 * Lists the report's finished tasks, each with its title and a "finished at" time. It uses
 * ReportHolder and the row layout of InspectorReportUnaccomplishAdapter, so both report lists look
 * the same.
 */
package com.example.zonghenggongkao.View.activity.inspectorStudy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Bean.InspectorReportBean;
import com.example.zonghenggongkao.R;

import java.util.List;

/**
 * The report's tasks done, each with when it was done.
 */
public class InspectorReportAccomplishAdapter extends RecyclerView.Adapter<InspectorReportUnaccomplishAdapter.ReportHolder> {
    private final Context context;
    private final List<InspectorReportBean.SupervisorFeedbackBean.AccomplishBean> tasks;

    public InspectorReportAccomplishAdapter(Context context, List<InspectorReportBean.SupervisorFeedbackBean.AccomplishBean> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    @NonNull
    @Override
    public InspectorReportUnaccomplishAdapter.ReportHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the same item layout as the unfinished list, which the shared holder needs to
        // find its views.
        return new InspectorReportUnaccomplishAdapter.ReportHolder(LayoutInflater.from(context).inflate(R.layout.inspector_report_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull InspectorReportUnaccomplishAdapter.ReportHolder holder, int position) {
        holder.titleView.setText(tasks.get(position).getTitle());
        // Adds a fixed prefix before the time string as it arrives; it is not parsed or formatted.
        holder.timeView.setText("完成于 " + tasks.get(position).getTime());
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return tasks == null ? 0 : tasks.size();
    }
}
