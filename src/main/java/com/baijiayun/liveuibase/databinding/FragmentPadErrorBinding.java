/*
 * Ties the tablet error panel's views to an ErrorFragmentModel and an ErrorPadFragment.
 * setErrorModel copies the title and content into their TextViews at once, and setErrorFragment
 * wires the two buttons to the fragment. The two setters are independent, so they can be called in
 * either order, and calling one again overwrites what it set before.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.error.ErrorFragmentModel;
import com.baijiayun.liveuibase.error.ErrorPadFragment;

/**
 * Binding of fragment_pad_error: the error's title and content from the model; the negative
 * button leaves (onBack), the positive one handles the error (retry).
 */
public class FragmentPadErrorBinding extends ViewDataBinding {
    public final TextView liveBaseDialogTitle;
    public final TextView liveBaseDialogContent;
    public final TextView liveBaseDialogTech;
    public final TextView liveBaseDialogNegative;
    public final TextView liveBaseDialogPositiveRed;
    private ErrorFragmentModel errorModel;
    private ErrorPadFragment errorFragment;

    private FragmentPadErrorBinding(View root) {
        super(root);
        liveBaseDialogTitle = root.findViewById(R.id.live_base_dialog_title);
        liveBaseDialogContent = root.findViewById(R.id.live_base_dialog_content);
        liveBaseDialogTech = root.findViewById(R.id.live_base_dialog_tech);
        liveBaseDialogNegative = root.findViewById(R.id.live_base_dialog_negative);
        liveBaseDialogPositiveRed = root.findViewById(R.id.live_base_dialog_positive_red);
    }

    public static FragmentPadErrorBinding bind(View root) {
        return new FragmentPadErrorBinding(root);
    }

    public ErrorFragmentModel getErrorModel() {
        return errorModel;
    }

    /**
     * Takes a snapshot: later changes to the model's title or content do not show until this is
     * called again; a null model throws NullPointerException.
     */
    public void setErrorModel(ErrorFragmentModel errorModel) {
        this.errorModel = errorModel;
        liveBaseDialogTitle.setText(errorModel.getTitle());
        liveBaseDialogContent.setText(errorModel.getContent());
    }

    public ErrorPadFragment getErrorFragment() {
        return errorFragment;
    }

    /**
     * The listeners capture the argument, not the field, so a later call replaces both listeners
     * with ones for the new fragment.
     */
    public void setErrorFragment(ErrorPadFragment errorFragment) {
        this.errorFragment = errorFragment;
        liveBaseDialogNegative.setOnClickListener(v -> errorFragment.onBack());
        liveBaseDialogPositiveRed.setOnClickListener(v -> errorFragment.retry());
    }
}
