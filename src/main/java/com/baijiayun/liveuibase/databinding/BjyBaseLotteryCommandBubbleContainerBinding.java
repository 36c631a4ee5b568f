/*
 * Resolves the lottery command bubble's views once from an inflated root: the outer bubble, the
 * command text, and a separate countdown container that holds its own text.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveuibase.R;

/**
 * Binding of bjy_base_lottery_command_bubble_container: the lottery command bubble and its
 * countdown.
 */
public class BjyBaseLotteryCommandBubbleContainerBinding implements ViewBinding {
    private final View root;
    public final View commandBubbleContainer;
    public final TextView commandTv;
    public final View commandCountdownContainer;
    public final TextView commandCountdownTv;

    /**
     * Ids use underscores here; each lookup runs once, and an id that the layout lacks leaves its
     * field null.
     */
    private BjyBaseLotteryCommandBubbleContainerBinding(View root) {
        this.root = root;
        commandBubbleContainer = root.findViewById(R.id.command_bubble_container);
        commandTv = root.findViewById(R.id.command_tv);
        commandCountdownContainer = root.findViewById(R.id.command_countdown_container);
        commandCountdownTv = root.findViewById(R.id.command_countdown_tv);
    }

    public static BjyBaseLotteryCommandBubbleContainerBinding bind(View root) {
        return new BjyBaseLotteryCommandBubbleContainerBinding(root);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
