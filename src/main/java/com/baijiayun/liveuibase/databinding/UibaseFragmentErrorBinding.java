/*
 * Ties the error panel's views to an ErrorViewModel and an ErrorFragment. Both setters store their
 * value and call executeBindings, which returns early until both are set, so the order does not
 * matter and the texts appear after the second call. setErrorFragment also wires the buttons, so
 * clicks work even before any model is set.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.ascamera.error.ErrorFragment;
import com.baijiayun.liveuibase.ascamera.error.ErrorViewModel;

/**
 * Binding of uibase_fragment_error: the content (hidden when empty) and the two buttons' texts
 * from the model; the buttons call the fragment's onNegative and onPositive.
 */
public class UibaseFragmentErrorBinding extends ViewDataBinding {
    public final TextView baseErrorContent;
    public final TextView baseErrorNegative;
    public final TextView baseErrorPositive;
    private ErrorViewModel errorModel;
    private ErrorFragment errorFragment;

    private UibaseFragmentErrorBinding(View root) {
        super(root);
        baseErrorContent = root.findViewById(R.id.base_error_content);
        baseErrorNegative = root.findViewById(R.id.base_error_negative);
        baseErrorPositive = root.findViewById(R.id.base_error_positive);
    }

    public static UibaseFragmentErrorBinding bind(View root) {
        return new UibaseFragmentErrorBinding(root);
    }

    public ErrorViewModel getErrorModel() {
        return errorModel;
    }

    public void setErrorModel(ErrorViewModel errorModel) {
        this.errorModel = errorModel;
        executeBindings();
    }

    public ErrorFragment getErrorFragment() {
        return errorFragment;
    }

    /**
     * The lambdas capture the parameter, so each call replaces both listeners with ones for the
     * new fragment.
     */
    public void setErrorFragment(ErrorFragment errorFragment) {
        this.errorFragment = errorFragment;
        baseErrorNegative.setOnClickListener(v -> errorFragment.onNegative());
        baseErrorPositive.setOnClickListener(v -> errorFragment.onPositive());
        executeBindings();
    }

    /**
     * Reads content as a field but the button texts through getters; the fragment's
     * checkVisibility decides whether content shows, so a change to that rule needs nothing here.
     */
    private void executeBindings() {
        if (errorModel == null || errorFragment == null) return;
        baseErrorContent.setText(errorModel.content);
        baseErrorContent.setVisibility(errorFragment.checkVisibility(errorModel.content));
        baseErrorPositive.setText(errorModel.getPositiveText());
        baseErrorNegative.setText(errorModel.getNegativeText());
    }
}
