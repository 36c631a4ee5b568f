/*
 * Holds the views of one ranking row of the answer window, each looked up once by id in the
 * constructor so callers reach them as fields. bind is the only way to make one, and getRoot gives
 * back the row it was bound to. A view the layout lacks is left null, since findViewById returns
 * null for an unknown id.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveuibase.R;

/**
 * Binding of bjy_base_answer_window_ranking_item: a student's place, name, group, answer mark,
 * likes and the box to pick the student.
 */
public class BjyBaseAnswerWindowRankingItemBinding implements ViewBinding {
    private final View root;
    public final View viewSelect;
    public final TextView tvRankingNumber;
    public final TextView tvRankingName;
    public final TextView tvGroupName;
    public final TextView tvPraiseScore;
    public final ImageView ivAnswerTrueOrFalse;

    /**
     * Private, so instances come only from bind.
     */
    private BjyBaseAnswerWindowRankingItemBinding(View root) {
        this.root = root;
        viewSelect = root.findViewById(R.id.view_select);
        tvRankingNumber = root.findViewById(R.id.tv_ranking_number);
        tvRankingName = root.findViewById(R.id.tv_ranking_name);
        tvGroupName = root.findViewById(R.id.tv_group_name);
        tvPraiseScore = root.findViewById(R.id.tv_praise_score);
        ivAnswerTrueOrFalse = root.findViewById(R.id.iv_answer_true_or_false);
    }

    public static BjyBaseAnswerWindowRankingItemBinding bind(View root) {
        return new BjyBaseAnswerWindowRankingItemBinding(root);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
