/*
 * Lists an interview task's questions, numbered from 1. Whether a question has a recording decides
 * what its action button does: with no file uri it opens RecordActivity for that question; with
 * one it plays the file through the shared AudioPlaybackManager. The playback callbacks switch the
 * button label between its playing and idle texts.
 */
package com.example.zonghenggongkao.View.activity.inspectorStudy.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Bean.inspectorBean.InspectorDetailBean;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.View.activity.RecordActivity;
import com.example.zonghenggongkao.View.activity.record.AudioPlaybackManager;

import java.util.List;

/**
 * The questions of an interview task. An unanswered question opens the recorder; an answered one
 * plays the user's recording (a second tap stops it) and shows the teacher's comment.
 */
public class InspectorInterViewListAdapter extends RecyclerView.Adapter<InspectorInterViewListAdapter.QuestionHolder> {
    private final Context context;
    private final List<InspectorDetailBean> questions;

    public InspectorInterViewListAdapter(Context context, List<InspectorDetailBean> questions) {
        this.context = context;
        this.questions = questions;
    }

    @NonNull
    @Override
    public QuestionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new QuestionHolder(LayoutInflater.from(context).inflate(R.layout.inspector_interview_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final QuestionHolder holder, int position) {
        final InspectorDetailBean question = questions.get(position);
        // Numbers start at 1, so position 0 shows as "1. " before the question.
        holder.questionView.setText((position + 1) + ". " + question.getQuestion());
        // The comment row shows only when a reply exists. Its text is set even when hidden, so a
        // reused holder never keeps an earlier question's reply.
        holder.replyView.setVisibility(TextUtils.isEmpty(question.getReply()) ? View.GONE : View.VISIBLE);
        holder.replyView.setText("老师点评：" + question.getReply());
        // An empty or null file uri counts as unanswered.
        if (TextUtils.isEmpty(question.getFileUri())) {
            holder.actionView.setText("录音作答");
            // Each bind replaces the listener, so a reused holder never keeps the other branch's
            // action.
            holder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, RecordActivity.class);
                    // RecordActivity gets a fixed type string together with the question's face
                    // question id.
                    intent.putExtra("type", "InspectorInterView");
                    intent.putExtra("questionId", question.getFaceQuestionId());
                    context.startActivity(intent);
                }
            });
        } else {
            holder.actionView.setText("播放作答");
            holder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playback goes to one shared manager instance. The callbacks below only
                    // change this holder's label and nothing else in the list.
                    AudioPlaybackManager.getInstance().play(question.getFileUri(), new AudioPlaybackManager.OnPlayingListener() {
                        @Override
                        public void onStart() {
                            // While the file plays, the label shows the stop text.
                            holder.actionView.setText("停止播放");
                        }

                        @Override
                        public void onStop() {
                            // Both stopping and finishing restore the play label, so the button is
                            // ready to play again.
                            holder.actionView.setText("播放作答");
                        }

                        @Override
                        public void onComplete() {
                            holder.actionView.setText("播放作答");
                        }
                    });
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    static class QuestionHolder extends RecyclerView.ViewHolder {
        final TextView questionView;
        final TextView actionView;
        final TextView replyView;

        QuestionHolder(View itemView) {
            super(itemView);
            questionView = itemView.findViewById(R.id.tv_question);
            actionView = itemView.findViewById(R.id.tv_action);
            replyView = itemView.findViewById(R.id.tv_reply);
        }
    }
}
