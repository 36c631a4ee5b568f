/*
 * Shows a fixed-width modal card whose logo, title, content and two button labels come from a
 * CustomUserModel serialized into the fragment arguments. The view is bound and filled in
 * onViewCreated, while onStart gives the window its rounded background and setWindowParams sizes
 * and centres it. Button clicks are forwarded to listeners stored by the two setters; because
 * those fields are read at click time, the setters can be called before or after the view exists.
 * The binding lives only between onViewCreated and onDestroyView.
 */
package com.baijiayun.livebase.widgets.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.bumptech.glide.Glide;
import com.baijiayun.livebase.R;
import com.baijiayun.livebase.base.BaseDialogFragment;
import com.baijiayun.livebase.databinding.DialogCustomUserBinding;
import com.baijiayun.livebase.models.CustomUserModel;

import java.util.Objects;

public class CustomUserDialog extends BaseDialogFragment {

    /**
     * View binding for the inflated layout; it is null outside the view's lifetime, so use it only
     * while the view exists.
     */
    protected DialogCustomUserBinding binding;
    /**
     * Model read from the arguments; it stays null when the arguments hold no CustomUserModel
     * under this class's simple name.
     */
    protected CustomUserModel customUserModel;
    private View.OnClickListener onPositiveClickListener;
    private View.OnClickListener onNegativeClickListener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_custom_user;
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState, @Nullable Bundle arguments) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the destroyed view hierarchy is not held by the fragment after its
        // view is gone.
        binding = null;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        // Overrides the base hook with false, together with isCanceled below.
        return false;
    }

    @Override
    protected boolean isCanceled() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Replaces the window background with the dialog drawable resource rounded to 4dp;
        // requireNonNull throws if that drawable cannot be loaded.
        getDialog().getWindow().setBackgroundDrawable(new DrawableBuilder().baseDrawable(
                Objects.requireNonNull(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.bjy_base_bg_custom_dialog, null)))
                .cornerRadius((int) UtilsKt.getDp(4))
                .build());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideTitleBar();
        binding = DialogCustomUserBinding.bind(view);
        // The secondary button gets a 1dp grey outline and the primary button a solid blue fill,
        // both with 4dp corners, built in code rather than taken from the layout.
        binding.navigateTv.setBackground(new DrawableBuilder()
                .cornerRadius((int) UtilsKt.getDp(4))
                .strokeWidth((int) UtilsKt.getDp(1))
                .strokeColor(0xFFDCDEE2)
                .build());
        binding.positiveTv.setBackground(new DrawableBuilder()
                .cornerRadius((int) UtilsKt.getDp(4))
                .solidColor(0xFF1E5EFF)
                .build());
        if (getArguments() != null) {
            // The model is looked up under the key "CustomUserDialog", the class's simple name, so
            // callers must store it under that same key.
            Object data = getArguments().getSerializable(CustomUserDialog.class.getSimpleName());
            if (data instanceof CustomUserModel) {
                customUserModel = (CustomUserModel) data;
                // A non-zero resource id takes priority over the URL, and the URL is loaded
                // through Glide only if it starts with "http", which covers https too; otherwise
                // the layout's own logo stays.
                if (customUserModel.logoResId != 0) {
                    binding.logoIv.setImageResource(customUserModel.logoResId);
                } else if (!TextUtils.isEmpty(customUserModel.logoUrl) && customUserModel.logoUrl.startsWith("http")) {
                    Glide.with(view.getContext()).load(customUserModel.logoUrl).into(binding.logoIv);
                }
                // Each text field is applied only when non-empty, so a null or empty value keeps
                // the text defined in the layout.
                if (!TextUtils.isEmpty(customUserModel.title)) {
                    binding.titleTv.setText(customUserModel.title);
                }
                if (!TextUtils.isEmpty(customUserModel.content)) {
                    binding.contentTv.setText(customUserModel.content);
                }
                if (!TextUtils.isEmpty(customUserModel.positiveText)) {
                    binding.positiveTv.setText(customUserModel.positiveText);
                }
                if (!TextUtils.isEmpty(customUserModel.navigateText)) {
                    binding.navigateTv.setText(customUserModel.navigateText);
                }
            }
        }
        binding.positiveTv.setOnClickListener(v -> {
            if (onPositiveClickListener != null) {
                onPositiveClickListener.onClick(v);
            }
        });
        binding.navigateTv.setOnClickListener(v -> {
            if (onNegativeClickListener != null) {
                onNegativeClickListener.onClick(v);
            }
        });
    }

    public void setOnNegativeClickListener(View.OnClickListener onNegativeClickListener) {
        this.onNegativeClickListener = onNegativeClickListener;
    }

    public void setOnPositiveClickListener(View.OnClickListener onPositiveClickListener) {
        this.onPositiveClickListener = onPositiveClickListener;
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams layoutParams) {
        // The window is 320dp wide with content height and centred, and the content behind it is
        // dimmed to half brightness.
        layoutParams.dimAmount = 0.5f;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.width = (int) UtilsKt.getDp(320);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
    }
}
