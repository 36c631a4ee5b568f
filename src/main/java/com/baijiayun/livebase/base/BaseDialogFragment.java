/*
 * Builds a dialog by wrapping the subclass's layout in a shared frame with a title bar, an edit
 * button and a close button. onCreateView inflates both and calls init once the content is ready.
 * onStart then applies setWindowParams to the dialog window. The chained title and edit setters
 * only act after onCreateView, because the views they touch are null before it.
 */
package com.baijiayun.livebase.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.baijiayun.bjyutils.query.QueryPlus;
import com.baijiayun.bjyutils.toast.ToastCompat;
import com.baijiayun.livebase.R;
import com.baijiayun.livebase.utils.ThemeDataUtil;

/**
 * Base of the room's dialogs: a title bar with a close button above the subclass's layout; the
 * subclass sets itself up in init and may change the window in setWindowParams. `$` finds views
 * of the content.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Bound to the content view, not the frame, so title bar views cannot be found through it.
     */
    protected QueryPlus $;
    /** The subclass's layout, inflated. */
    protected View contentView;
    /**
     * Set on attach and never cleared here, so it remains set after a later detach.
     */
    protected Context contextReference;
    private BasePresenter basePresenter;
    private View titleBar;
    private TextView titleView;
    private TextView editView;
    private FrameLayout contentContainer;

    protected abstract int getLayoutId();

    protected abstract void init(@Nullable Bundle savedInstanceState, @Nullable Bundle arguments);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        contextReference = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before onCreateDialog builds the dialog, for the style to apply.
        setStyle(STYLE_NO_TITLE, R.style.BJYBaseUIDialogFragmentStyle);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touch-outside and back-cancel both come from overridable hooks, and both default to
        // true.
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        setCancelable(isCanceled());
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.bjy_base_dialog_fragment, container, false);
        titleBar = root.findViewById(R.id.dialog_base_title_container);
        titleView = root.findViewById(R.id.dialog_base_title);
        editView = root.findViewById(R.id.dialog_base_edit);
        contentContainer = root.findViewById(R.id.dialog_base_content);
        // dismissAllowingStateLoss lets the close button work even after state was saved.
        root.findViewById(R.id.dialog_base_close).setOnClickListener(v -> dismissAllowingStateLoss());
        // Inflated against the container for its layout params but added by hand, so init already
        // sees it attached.
        View content = inflater.inflate(getLayoutId(), contentContainer, false);
        contentView = content;
        contentContainer.addView(content);
        contentContainer.setBackgroundColor(getContentBackgroundColor());
        $ = QueryPlus.with(content);
        // init runs after $ and contentView are set, so subclasses may query views there.
        // getArguments may be null.
        init(savedInstanceState, getArguments());
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // There is no dialog or window when the fragment is shown embedded, and then window params
        // are skipped.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Subclasses edit the window's own attributes object, which is then written back with
            // setAttributes.
            setWindowParams(params);
            window.setAttributes(params);
        }
    }

    /** Sets the window's size and place; by default wrapped to its content, in the centre. */
    protected void setWindowParams(WindowManager.LayoutParams windowParams) {
        windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected boolean isCanceled() {
        return true;
    }

    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    /**
     * Read during onCreateView. contentBackgroundColor can override it later.
     */
    protected int getContentBackgroundColor() {
        return ThemeDataUtil.getColorFromThemeConfigByAttrId(getContext(), R.attr.base_theme_window_bg_color);
    }

    protected BaseDialogFragment contentBackgroundColor(int color) {
        // The null checks make these setters do nothing before onCreateView. Calls made from init
        // work, because the views are already found by then.
        if (contentContainer != null) contentContainer.setBackgroundColor(color);
        return this;
    }

    protected BaseDialogFragment title(String title) {
        if (titleView != null) titleView.setText(title);
        return this;
    }

    /** Shows the title bar's edit button. */
    protected BaseDialogFragment editable(boolean editable) {
        if (editView != null) editView.setVisibility(editable ? View.VISIBLE : View.GONE);
        return this;
    }

    protected BaseDialogFragment editText(String text) {
        if (editView != null) editView.setText(text);
        return this;
    }

    protected BaseDialogFragment editClick(View.OnClickListener listener) {
        if (editView != null) editView.setOnClickListener(listener);
        return this;
    }

    /**
     * Silently skips a null message or a fragment with no context.
     */
    protected void showToast(String message) {
        if (getContext() != null && message != null) {
            ToastCompat.showToast(getContext(), message, Toast.LENGTH_SHORT);
        }
    }

    protected BaseDialogFragment setTitleTextColor(int color) {
        if (titleView != null) titleView.setTextColor(color);
        return this;
    }

    /** Shows the title bar's close cross. */
    protected BaseDialogFragment showCross() {
        // Finds the close button through titleBar, so it does nothing before onCreateView.
        if (titleBar != null) titleBar.findViewById(R.id.dialog_base_close).setVisibility(View.VISIBLE);
        return this;
    }

    /** Whether the window fades in and out (style LiveBaseDialogAnim, set by the subclass). */
    protected boolean hasWindowAnim() {
        return true;
    }

    protected void hideTitleBar() {
        if (titleBar != null) titleBar.setVisibility(View.GONE);
    }

    protected boolean isQueryPlusNull() {
        return $ == null;
    }

    /** The dialog's presenter, destroyed with the dialog. */
    protected void setBasePresenter(BasePresenter presenter) {
        basePresenter = presenter;
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy. The field is then cleared, so the presenter is destroyed
        // only once.
        if (basePresenter != null) {
            basePresenter.destroy();
            basePresenter = null;
        }
        super.onDestroy();
    }
}
