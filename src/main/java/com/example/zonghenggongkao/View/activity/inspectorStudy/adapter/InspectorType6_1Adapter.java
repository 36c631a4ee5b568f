/*
 * Shows subjective questions with their answers and teacher replies. A tap on choose records the
 * question's supervisor task id as chosenTaskId and passes it to the SetChoicePicture listener. On
 * each bind, the pictures held under "type6_1" are counted for that one chosen question, provided
 * its status is 1. Other rows show how many pictures were already submitted.
 */
package com.example.zonghenggongkao.View.activity.inspectorStudy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Bean.inspectorBean.Type2_2_KeyWordType2_4;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.View.activity.inspectorStudy.utilBean.ImageUploadHelper;

import java.util.List;

/**
 * The subjective questions of a task with the user's answers. A question still to answer
 * (status 1) offers picking answer pictures; the pictures picked so far are those the screen
 * keeps under "type6_1", and they belong to the question last chosen.
 */
public class InspectorType6_1Adapter extends RecyclerView.Adapter<InspectorType6_1Adapter.SubjectiveHolder> {
    private final Context context;
    private final List<Type2_2_KeyWordType2_4.UnSupervisorStandardBean.UserSupervisorSubjectiveBean> questions;
    /**
     * Created with the key "type6_1"; each bind reads its list stored under "string".
     */
    private final ImageUploadHelper pickedImages;
    private SetChoicePicture choicePictureListener;
    /**
     * Stays -1 until a choose tap, so no row counts picked pictures before then.
     */
    private int chosenTaskId = -1;

    public InspectorType6_1Adapter(Context context, List<Type2_2_KeyWordType2_4.UnSupervisorStandardBean.UserSupervisorSubjectiveBean> questions) {
        this.context = context;
        this.questions = questions;
        pickedImages = new ImageUploadHelper(context, "type6_1");
    }

    public void setChoicePictureListener(SetChoicePicture choicePictureListener) {
        this.choicePictureListener = choicePictureListener;
    }

    @NonNull
    @Override
    public SubjectiveHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SubjectiveHolder(View.inflate(context, R.layout.inspector_subjective_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull SubjectiveHolder holder, int position) {
        final Type2_2_KeyWordType2_4.UnSupervisorStandardBean.UserSupervisorSubjectiveBean question = questions.get(position);
        holder.textView.setText(question.getText());
        holder.subjectView.setVisibility(TextUtils.isEmpty(question.getSubject()) ? View.GONE : View.VISIBLE);
        holder.subjectView.setText(question.getSubject());
        // The choose button shows only for status 1.
        holder.chooseView.setVisibility(question.getStatus() == 1 ? View.VISIBLE : View.GONE);
        holder.chooseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the listener runs, so the next bind of that row counts the
                // pictures. Nothing here refreshes the list, so the count appears only when the
                // rows are bound again.
                chosenTaskId = question.getSupervisorTaskId();
                if (choicePictureListener != null) {
                    choicePictureListener.choicePicture(question.getSupervisorTaskId());
                }
            }
        });
        // Read again on every bind, so the count follows whatever the helper holds at that moment.
        List<String> picked = pickedImages.getList("string");
        // Example: after a tap on task 7 and two pictures picked, task 7's row (status 1) shows 2
        // chosen. Every other row falls through to its submitted images, or to empty text.
        if (question.getStatus() == 1 && question.getSupervisorTaskId() == chosenTaskId && !picked.isEmpty()) {
            holder.answerView.setText("已选择" + picked.size() + "张图片");
        } else if (question.getUserImages() != null && !question.getUserImages().isEmpty()) {
            holder.answerView.setText("已提交" + question.getUserImages().size() + "张图片");
        } else {
            holder.answerView.setText("");
        }
        StringBuilder replies = new StringBuilder();
        if (question.getTeacherReply() != null) {
            for (Type2_2_KeyWordType2_4.UnSupervisorStandardBean.UserSupervisorSubjectiveBean.TeacherReplyBean reply : question.getTeacherReply()) {
                // Only replies of type 1 are shown, one per line. Replies "a" and "b" of type 1
                // give "a", a newline, "b".
                if (reply.getType() == 1) {
                    replies.append(replies.length() == 0 ? "" : "\n").append(reply.getRelateInfo());
                }
            }
        }
        // With no type-1 reply, the reply row is hidden.
        holder.replyView.setVisibility(replies.length() == 0 ? View.GONE : View.VISIBLE);
        holder.replyView.setText("老师回复：" + replies);
    }

    @Override
    public int getItemCount() {
        return questions == null ? 0 : questions.size();
    }

    static class SubjectiveHolder extends RecyclerView.ViewHolder {
        final TextView textView;
        final TextView subjectView;
        final TextView chooseView;
        final TextView answerView;
        final TextView replyView;

        SubjectiveHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_subjective_text);
            subjectView = itemView.findViewById(R.id.tv_subjective_subject);
            chooseView = itemView.findViewById(R.id.tv_choose_picture);
            answerView = itemView.findViewById(R.id.tv_answer_images);
            replyView = itemView.findViewById(R.id.tv_teacher_reply);
        }
    }

    /** Asked to pick answer pictures for the question of the given task. */
    public interface SetChoicePicture {
        void choicePicture(int supervisorTaskId);
    }
}
