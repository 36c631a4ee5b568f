/*
 * Holds the quiz dialog's views, each looked up once by id when bind is called. They are the
 * content part (type, title, illustration and option list), the result part (icon, analysis and
 * backoff tip) and the skip and confirm controls. Callers hand in the inflated root and read the
 * public fields.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.videoplayer.ui.R;

/**
 * The views of layout bjy_pb_dialog_video_quiz (a view binding written out, as the build generates none).
 */
public final class BjyPbDialogVideoQuizBinding implements ViewBinding {
    /**
     * The view that was passed to bind, returned by getRoot.
     */
    private final View rootView;
    public final View videoQuizContentContainer;
    public final TextView videoQuizTypeTv;
    public final TextView videoQuizTitleTv;
    public final ImageView videoQuizIllustrationIv;
    public final RecyclerView videoQuizOptionsRecycler;
    public final View videoQuizResultContainer;
    public final ImageView videoQuizResultIv;
    public final TextView videoQuizResultAnalysisTv;
    public final TextView videoQuizBackoffTip;
    public final TextView videoQuizSkipTv;
    public final TextView videoQuizConfirmTv;

    /**
     * findViewById searches the root and its descendants and returns null for an id it does not
     * find. A root from another layout therefore leaves those fields null without raising an
     * error.
     */
    private BjyPbDialogVideoQuizBinding(View rootView) {
        this.rootView = rootView;
        videoQuizContentContainer = rootView.findViewById(R.id.video_quiz_content_container);
        videoQuizTypeTv = rootView.findViewById(R.id.video_quiz_type_tv);
        videoQuizTitleTv = rootView.findViewById(R.id.video_quiz_title_tv);
        videoQuizIllustrationIv = rootView.findViewById(R.id.video_quiz_illustration_iv);
        videoQuizOptionsRecycler = rootView.findViewById(R.id.video_quiz_options_recycler);
        videoQuizResultContainer = rootView.findViewById(R.id.video_quiz_result_container);
        videoQuizResultIv = rootView.findViewById(R.id.video_quiz_result_iv);
        videoQuizResultAnalysisTv = rootView.findViewById(R.id.video_quiz_result_analysis_tv);
        videoQuizBackoffTip = rootView.findViewById(R.id.video_quiz_backoff_tip);
        videoQuizSkipTv = rootView.findViewById(R.id.video_quiz_skip_tv);
        videoQuizConfirmTv = rootView.findViewById(R.id.video_quiz_confirm_tv);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyPbDialogVideoQuizBinding bind(@NonNull View rootView) {
        return new BjyPbDialogVideoQuizBinding(rootView);
    }
}
