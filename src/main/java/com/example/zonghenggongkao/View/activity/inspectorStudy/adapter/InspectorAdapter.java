/*
 * Flattens a study plan's days into one list of rows, each date followed by that day's tasks, and
 * draws them with the holders defined in InspectorFaceAdapter. getItemViewType tells the two kinds
 * apart by the row's class, so create and bind both rely on dates being the only Strings in rows.
 * A tap goes through open, which picks the target screen and extras from the task's type and
 * status. An unscored type-2 task goes to the setGradeList listener instead.
 */
package com.example.zonghenggongkao.View.activity.inspectorStudy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Bean.inspectorBean.InspectorBean;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.View.activity.inspectorStudy.InspectorFeedBack6Activity;
import com.example.zonghenggongkao.View.activity.inspectorStudy.InspectorFeedBackImageActivity;
import com.example.zonghenggongkao.View.activity.inspectorStudy.InspectorFeedBackTextActivity;
import com.example.zonghenggongkao.View.activity.inspectorStudy.InspectorStudyDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The study plan's tasks under their day headers. A tap opens the screen for the task's type; a
 * self-assessment not yet scored asks the listener for the score list instead.
 */
public class InspectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER = 0;
    private static final int TASK = 1;
    private final Context context;
    /** Day headers (String) and tasks (UserSupervisorsBean) in display order. */
    private final List<Object> rows = new ArrayList<>();
    /**
     * Null until setGradeListListener is called; open checks for null before using it.
     */
    private setGradeList gradeListListener;

    public InspectorAdapter(Context context, List<InspectorBean.DataBean> days) {
        this.context = context;
        for (InspectorBean.DataBean day : days) {
            // A null date still becomes an empty String, so every day keeps its header row and the
            // String test in getItemViewType still holds. For day A with two tasks and day B with
            // one, rows is A, task, task, B, task: five rows.
            rows.add(day.getDate() == null ? "" : day.getDate());
            rows.addAll(day.getUserSupervisors());
        }
    }

    public void setGradeListListener(setGradeList gradeListListener) {
        this.gradeListListener = gradeListListener;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof String ? HEADER : TASK;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEADER) {
            // Both holder classes come from InspectorFaceAdapter, which inflates the same two
            // layouts. Inflating with a null parent means the layout's own root layout params are
            // not applied.
            return new InspectorFaceAdapter.DateHolder(View.inflate(context, R.layout.inspector_date_item, null));
        }
        return new InspectorFaceAdapter.TaskHolder(View.inflate(context, R.layout.inspector_task_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder class, which onCreateViewHolder chose from the same view type, so
        // a header position always gets a DateHolder.
        if (holder instanceof InspectorFaceAdapter.DateHolder) {
            ((InspectorFaceAdapter.DateHolder) holder).dateView.setText((String) rows.get(position));
            return;
        }
        final InspectorBean.UserSupervisorsBean task = (InspectorBean.UserSupervisorsBean) rows.get(position);
        InspectorFaceAdapter.TaskHolder taskHolder = (InspectorFaceAdapter.TaskHolder) holder;
        taskHolder.titleView.setText(task.getTitle());
        // Only status 1 shows as done; 0 or any other value shows as not done.
        taskHolder.statusView.setText(task.getStatus() == 1 ? "已完成" : "未完成");
        // The unread mark shows only while isRead is false.
        taskHolder.unreadView.setVisibility(task.isRead() ? View.GONE : View.VISIBLE);
        // A new listener is set on every bind because holders are reused, so the tap always acts
        // on the task now bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(task);
            }
        });
    }

    private void open(InspectorBean.UserSupervisorsBean task) {
        Intent intent = new Intent();
        // isRead is added before the switch, so every screen that opens receives it.
        intent.putExtra("isRead", task.isRead());
        switch (task.getType()) {
            case 1:
                intent.setClass(context, InspectorStudyDetailActivity.class);
                intent.putExtra("superId", task.getUserSupervisorId());
                intent.putExtra("content", task.getContent());
                break;
            case 2:
                // A type-2 task with status 0 opens no screen. Its id and title go to the
                // listener, and with no listener set the tap does nothing.
                if (task.getStatus() == 0) {
                    if (gradeListListener != null) {
                        gradeListListener.getComboboxList(task.getUserSupervisorId(), task.getTitle());
                    }
                    return;
                }
                // Once scored, type 2 opens the text feedback screen with type 2.
                intent.setClass(context, InspectorFeedBackTextActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("userSuperId", task.getUserSupervisorId());
                break;
            case 3:
            case 5:
                intent.setClass(context, InspectorFeedBackImageActivity.class);
                // Types 3 and 5 share the image feedback screen and pass their own type through.
                intent.putExtra("type", task.getType());
                intent.putExtra("userSuperId", task.getUserSupervisorId());
                break;
            case 4:
                intent.setClass(context, InspectorFeedBackTextActivity.class);
                intent.putExtra("type", 4);
                intent.putExtra("userSuperId", task.getUserSupervisorId());
                break;
            case 6:
            case 7:
                intent.setClass(context, InspectorFeedBack6Activity.class);
                // This screen gets its own code: type 6 is sent as 1, and type 7 as 3.
                intent.putExtra("type", task.getType() == 6 ? 1 : 3);
                intent.putExtra("userSuperId", task.getUserSupervisorId());
                break;
            case 8:
                // Type 8 opens the same detail screen as type 1 but sends no content extra.
                intent.setClass(context, InspectorStudyDetailActivity.class);
                intent.putExtra("superId", task.getUserSupervisorId());
                break;
            // Any other type returns early, so the tap starts nothing.
            default:
                return;
        }
        // Reached only after a case has set the target class; the early returns skip it.
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /** Asked for the scores of a self-assessment task before it is scored. */
    public interface setGradeList {
        void getComboboxList(int userSupervisorId, String title);
    }
}
