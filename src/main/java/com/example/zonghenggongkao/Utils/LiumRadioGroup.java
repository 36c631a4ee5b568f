/*
 * Lets a RelativeLayout act as a radio group, so buttons can be placed with relative positioning
 * while one selection is tracked by id. HierarchyChangeForwarder gives each direct RadioButton
 * child an id if needed and attaches CheckedChangeRelay. The relay, check, addView and
 * onFinishInflate each uncheck the recorded button and record the new id through setCheckedId,
 * which notifies the listener. The shared suppressCallback flag keeps their own setChecked calls
 * from re-entering the relay.
 */
package com.example.zonghenggongkao.Utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;

public class LiumRadioGroup extends RelativeLayout {
    // holds the checked id; the selection is empty by default
    private int checkedId = View.NO_ID;
    // these hold the enclosed event listeners to current RadioGroup object
    private LiumRadioGroup.OnCheckedChangeListener checkedChangeListener;
    /**
     * One relay is shared by all RadioButton children, and it is created in init before the
     * hierarchy listener is installed.
     */
    private CompoundButton.OnCheckedChangeListener checkChangeListener;

    private LiumRadioGroup.HierarchyChangeForwarder hierarchyForwarder;

    /**
     * True while this class changes a button itself, so the relay ignores that callback instead of
     * recursing.
     */
    private boolean suppressCallback = false;

    public LiumRadioGroup(Context context) {
        super(context);
        init();
    }

    public LiumRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.checkChangeListener = new CheckedChangeRelay();
        this.hierarchyForwarder  = new HierarchyChangeForwarder();
        // Registered on super because this class's setOnHierarchyChangeListener only stores an
        // outside delegate.
        super.setOnHierarchyChangeListener(this.hierarchyForwarder);
    }

    private void setChildChecked(int checkedResId, boolean checked) {
        // findViewById searches the whole subtree; missing ids and views that are not RadioButtons
        // are ignored.
        View target = this.findViewById(checkedResId);
        if ((target == null) || !(target instanceof RadioButton)) return;
        ((RadioButton) target).setChecked(checked);
    }

    private void setCheckedId(@IdRes int checkedresId) {
        this.checkedId = checkedresId;
        if (this.checkedChangeListener != null) this.checkedChangeListener.onCheckedChanged(this, checkedresId);
    }

    public void addView (View child, int index, ViewGroup.LayoutParams layoutParams) {
        // A child that is checked when added, as from XML, becomes the selection. The old one is
        // unchecked silently, and the new id is recorded before super.addView fires the hierarchy
        // callback that attaches the relay.
        if ((child instanceof RadioButton) && ((RadioButton) child).isChecked()) {
            this.suppressCallback = true;
            if (this.checkedId != View.NO_ID) this.setChildChecked(this.checkedId, false);
            this.suppressCallback = false;

            this.setCheckedId(((RadioButton) child).getId());
        }
        super.addView(child, index, layoutParams);
    }

    public void check(@IdRes int resId) {
        // setCheckedId notifies on every call, so only re-checking the current id is silent.
        // View.NO_ID always passes, so clearCheck notifies even when nothing was checked. With A
        // checked, check(B) unchecks A, checks B, then notifies once with B.
        if ((resId != View.NO_ID) && (resId == this.checkedId)) return;

        this.suppressCallback = true;
        if (this.checkedId != View.NO_ID) this.setChildChecked(this.checkedId, false);

        if (resId != View.NO_ID) this.setChildChecked(resId, true);
        this.suppressCallback = false;
        this.setCheckedId(resId);
    }

    public CharSequence getAccessibilityClassName() { return LiumRadioGroup.class.getName(); }

    @IdRes
    public int getCheckedRadioButtonId() {
        return this.checkedId;
    }

    public void clearCheck() {
        this.check(View.NO_ID);
    }

    protected boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Only LiumLayoutParams pass, which is what generateLayoutParams(AttributeSet) builds for
        // children inflated from XML.
        return layoutParams instanceof LiumLayoutParams;
    }

    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // Re-applies the checked state that addView recorded during inflation, and sends the
        // listener that id again once the tree exists.
        if (this.checkedId != View.NO_ID) {
            this.suppressCallback = true;
            this.setChildChecked(this.checkedId, true);
            this.suppressCallback = false;
            this.setCheckedId(this.checkedId);
        }
    }

    public void setOnCheckedChangeListener(LiumRadioGroup.OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
        // Kept as the forwarder's delegate and called after the group's own handling of each add
        // or remove.
        this.hierarchyForwarder.delegate = listener;
    }

    @Override
    public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LiumLayoutParams(getContext(), attrs);
    }

    public static class LiumLayoutParams extends RelativeLayout.LayoutParams {
        public LiumLayoutParams(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
        }

        public LiumLayoutParams(int width, int height) { super(width, height); }

        public LiumLayoutParams(int width, int height, float weight) { super(width, height); }

        public LiumLayoutParams(ViewGroup.LayoutParams params) { super(params); }

        public LiumLayoutParams(ViewGroup.MarginLayoutParams params) { super(params); }

        protected void setBaseAttributes(TypedArray typedArray,
                                         int widthAttr,
                                         int heightAttr) {
            // Unlike the base LayoutParams, a missing layout_width or layout_height falls back to
            // WRAP_CONTENT instead of being required.
            if (typedArray.hasValue(widthAttr)) this.width = typedArray.getLayoutDimension(widthAttr, "layout_width");
            else this.width = ViewGroup.LayoutParams.WRAP_CONTENT;

            if (typedArray.hasValue(heightAttr)) this.height = typedArray.getLayoutDimension(heightAttr, "layout_height");
            else this.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    public static interface OnCheckedChangeListener {
        void onCheckedChanged(LiumRadioGroup group, @IdRes int checkedId);
    }

    private class CheckedChangeRelay implements CompoundButton.OnCheckedChangeListener {
        private CheckedChangeRelay() {
        }

        /**
         * Unless suppressed, any checked change of a child unchecks the recorded button silently
         * and records this button's id.
         */
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (LiumRadioGroup.this.suppressCallback) return;

            LiumRadioGroup.this.suppressCallback = true;
            // selction uncheck
            if (LiumRadioGroup.this.checkedId != View.NO_ID) LiumRadioGroup.this.setChildChecked(LiumRadioGroup.this.checkedId, false);
            LiumRadioGroup.this.suppressCallback = false;

            int resId = buttonView.getId();
            LiumRadioGroup.this.setCheckedId(resId);
        }
    }

    private class HierarchyChangeForwarder implements ViewGroup.OnHierarchyChangeListener {
        private ViewGroup.OnHierarchyChangeListener delegate;

        private HierarchyChangeForwarder() {
        }

        public void onChildViewAdded(View parent, View child) {
            // Only direct RadioButton children are hooked; buttons nested in another layout get no
            // relay.
            if ((parent == LiumRadioGroup.this) && (child instanceof RadioButton)) {
                int id = child.getId();
                // generate id if this widget does not have one
                if (id == View.NO_ID) {
                    // The selection is stored and looked up by id, so every hooked button needs
                    // one.
                    id = View.generateViewId();
                    child.setId(id);
                }

                ((RadioButton) child).setOnCheckedChangeListener(LiumRadioGroup.this.checkChangeListener);
            }

            if (this.delegate != null) this.delegate.onChildViewAdded(parent, child);
        }

        public void onChildViewRemoved(View parent, View child) {
            // Detaching the relay keeps a removed button from changing this group's selection.
            if ((parent == LiumRadioGroup.this) && (child instanceof RadioButton)) ((RadioButton) child).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) null);
            if (this.delegate != null) this.delegate.onChildViewRemoved(parent, child);
        }
    }
}
