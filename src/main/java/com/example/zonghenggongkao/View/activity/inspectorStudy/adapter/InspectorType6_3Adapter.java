/*
 * Lists a task's objective papers. The binding lives in PaperHolder, which InspectorInhanceAdapter
 * reuses. bind chooses the target from status and practiceId: status 3 opens AnswerActivity's
 * report for the practice. Otherwise it opens NewTopicActivity, either for a new practice tied to
 * the supervisor task or for the practice begun earlier. bindPractice follows the same rule for
 * practice papers.
 */
package com.example.zonghenggongkao.View.activity.inspectorStudy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Bean.inspectorBean.Type2_2_KeyWordType2_4;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.View.activity.newTopic.AnswerActivity;
import com.example.zonghenggongkao.View.activity.newTopic.NewTopicActivity;

import java.util.List;

/**
 * The objective papers of a task: answer one (status 1 or 2) or read its report (status 3).
 */
public class InspectorType6_3Adapter extends RecyclerView.Adapter<InspectorType6_3Adapter.PaperHolder> {
    private final Context context;
    private final List<Type2_2_KeyWordType2_4.ObjectivityQuestionBean> papers;

    public InspectorType6_3Adapter(Context context, List<Type2_2_KeyWordType2_4.ObjectivityQuestionBean> papers) {
        this.context = context;
        this.papers = papers;
    }

    @NonNull
    @Override
    public PaperHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, as InspectorInhanceAdapter also does for this layout.
        return new PaperHolder(View.inflate(context, R.layout.inspector_paper_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull PaperHolder holder, int position) {
        final Type2_2_KeyWordType2_4.ObjectivityQuestionBean paper = papers.get(position);
        // The holder receives plain values, not the bean, so the other paper list can pass its own
        // fields.
        holder.bind(paper.getText(), paper.getStatus(), paper.getPracticeId(), paper.getPaperId(),
                paper.getSupervisorTaskId(), paper.getType());
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return papers == null ? 0 : papers.size();
    }

    /** One paper row; also used by the other paper lists of the supervised-study screens. */
    static class PaperHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView actionView;

        PaperHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_paper_name);
            actionView = itemView.findViewById(R.id.tv_paper_action);
        }

        /**
         * Status 3 opens the report of the practice; otherwise the paper opens for answering,
         * a new practice when practiceId is 0, else the practice begun earlier.
         */
        void bind(String name, final int status, final int practiceId, final int paperId,
                  final int supervisorTaskId, final int type) {
            nameView.setText(name);
            // Only status 3 gets the report label; statuses 1 and 2 both get the answer label.
            actionView.setText(status == 3 ? "查看报告" : "答题");
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context comes from the tapped view, so the holder needs no adapter
                    // reference and can be shared.
                    Context context = v.getContext();
                    Intent intent;
                    // Status is checked before practiceId, so a finished paper always opens its
                    // report.
                    if (status == 3) {
                        intent = new Intent(context, AnswerActivity.class);
                        intent.putExtra("practiceId", practiceId);
                        intent.putExtra("type", "");
                    } else if (practiceId == 0) {
                        intent = new Intent(context, NewTopicActivity.class);
                        intent.putExtra("superTaskId", supervisorTaskId);
                        intent.putExtra("typeId", type);
                        intent.putExtra("type", "inspector");
                        intent.putExtra("paperId", paperId);
                    } else {
                        intent = new Intent(context, NewTopicActivity.class);
                        intent.putExtra("type", "paper");
                        // A practice already begun is reopened by passing practiceId under the
                        // paperId key, with type "paper".
                        intent.putExtra("paperId", practiceId);
                    }
                    context.startActivity(intent);
                }
            });
        }

        /** A practice paper: status 3 opens its report, otherwise the paper opens for practice. */
        void bindPractice(String name, final int status, final int practiceId, final int paperId) {
            nameView.setText(name);
            // Status 3 gets the report label; any other status gets the practise label.
            actionView.setText(status == 3 ? "查看报告" : "去练习");
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    Intent intent;
                    if (status == 3) {
                        intent = new Intent(context, AnswerActivity.class);
                        intent.putExtra("practiceId", practiceId);
                        intent.putExtra("type", "");
                    } else {
                        intent = new Intent(context, NewTopicActivity.class);
                        // Practice papers open by their paper id with type "combo"; no practice or
                        // task id is sent.
                        intent.putExtra("type", "combo");
                        intent.putExtra("paperId", paperId);
                    }
                    context.startActivity(intent);
                }
            });
        }
    }
}
