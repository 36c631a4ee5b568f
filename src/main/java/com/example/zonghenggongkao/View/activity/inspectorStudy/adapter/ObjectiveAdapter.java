/*
 * Shows a list of objective papers as rows of the inspector paper layout. Each row uses the holder
 * type of InspectorType6_3Adapter, whose bind gets the paper's text, status, practice id, paper
 * id, supervisor task id and type. What a tap does is left to that holder.
 */
package com.example.zonghenggongkao.View.activity.inspectorStudy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Bean.inspectorBean.Type2_2_KeyWordType2_4;
import com.example.zonghenggongkao.R;

import java.util.List;

/**
 * The objective papers of a task not yet up to standard: answer one or read its report.
 */
public class ObjectiveAdapter extends RecyclerView.Adapter<InspectorType6_3Adapter.PaperHolder> {
    private final Context context;
    /**
     * The caller's list is kept by reference, so changes to it show only after the adapter is
     * notified.
     */
    private final List<Type2_2_KeyWordType2_4.UnSupervisorStandardBean.ObjectivityQuestionBeanX> papers;

    public ObjectiveAdapter(Context context, List<Type2_2_KeyWordType2_4.UnSupervisorStandardBean.ObjectivityQuestionBeanX> papers) {
        this.context = context;
        this.papers = papers;
    }

    @NonNull
    @Override
    public InspectorType6_3Adapter.PaperHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row's root layout parameters from the XML are not
        // applied, so RecyclerView gives the row default parameters.
        return new InspectorType6_3Adapter.PaperHolder(View.inflate(context, R.layout.inspector_paper_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull InspectorType6_3Adapter.PaperHolder holder, int position) {
        Type2_2_KeyWordType2_4.UnSupervisorStandardBean.ObjectivityQuestionBeanX paper = papers.get(position);
        holder.bind(paper.getText(), paper.getStatus(), paper.getPracticeId(), paper.getPaperId(),
                paper.getSupervisorTaskId(), paper.getType());
    }

    @Override
    public int getItemCount() {
        return papers.size();
    }
}
