/*
 * Holds the three views of one quiz option row: the letter, the option text and the selected mark.
 * Each is found once by id when bind wraps the row's root.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.videoplayer.ui.R;

/**
 * The views of layout bjy_pb_dialog_video_quiz_options (a view binding written out, as the build generates none).
 */
public final class BjyPbDialogVideoQuizOptionsBinding implements ViewBinding {
    private final View rootView;
    public final TextView alphabeticOptions;
    public final TextView optionsContent;
    public final ImageView itemSelectedIv;

    /**
     * An id missing from the root leaves its field null, and nothing here checks for that.
     */
    private BjyPbDialogVideoQuizOptionsBinding(View rootView) {
        this.rootView = rootView;
        alphabeticOptions = rootView.findViewById(R.id.alphabetic_options);
        optionsContent = rootView.findViewById(R.id.options_content);
        itemSelectedIv = rootView.findViewById(R.id.item_selected_iv);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyPbDialogVideoQuizOptionsBinding bind(@NonNull View rootView) {
        return new BjyPbDialogVideoQuizOptionsBinding(rootView);
    }
}
