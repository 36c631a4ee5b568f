/*
 * Inflates its own layout into a Dialog pinned to the bottom of the window and drives three
 * NumberPicker wheels. setPicker fills the first wheel and, through onValueChange, the second and
 * third. A change on the first wheel refills the second and third; a change on the second refills
 * only the third. Submit and cancel both close the dialog, but only submit calls the listener with
 * the three wheel values. The builder carries the title, colours, text size and divider setting
 * into the constructor.
 */
package com.example.zonghenggongkao.Utils.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.zonghenggongkao.R;

import java.util.List;

/**
 * Three-level options picker shown at the bottom of the screen: the second wheel lists the items
 * under the first wheel's choice and the third those under the second's. Items show as their
 * text (toString). Submit reports the three chosen positions; configure it through
 * OptionsPickerBuilder.
 */
public class OptionsPickerView2<T> implements View.OnClickListener, NumberPicker.OnValueChangeListener {
    private final Dialog dialog;
    private final NumberPicker[] wheels;
    private final OnOptionsSelectListener listener;
    /**
     * Kept so the lower wheels can be refilled whenever an upper wheel changes.
     */
    private List<? extends List<T>> options2;
    private List<? extends List<? extends List<T>>> options3;

    private OptionsPickerView2(OptionsPickerBuilder builder) {
        listener = builder.listener;
        Context context = builder.context;
        View view = LayoutInflater.from(context).inflate(R.layout.pickerview_options2, null);
        TextView titleView = view.findViewById(R.id.tv_picker_title);
        // A null title leaves the title view empty.
        titleView.setText(builder.titleText);
        titleView.setTextColor(builder.titleColor);
        TextView submitView = view.findViewById(R.id.tv_picker_submit);
        submitView.setTextColor(builder.submitColor);
        submitView.setOnClickListener(this);
        // Cancel shares onClick, which only dismisses it.
        view.findViewById(R.id.tv_picker_cancel).setOnClickListener(this);
        wheels = new NumberPicker[]{view.findViewById(R.id.np_option1),
                view.findViewById(R.id.np_option2), view.findViewById(R.id.np_option3)};
        for (NumberPicker wheel : wheels) {
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // One instance listens to all three wheels; onValueChange tells them apart by the
            // picker passed in.
            wheel.setOnValueChangedListener(this);
            // Text size and divider of the wheels can only be set from Android 10 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        builder.contentTextSize, context.getResources().getDisplayMetrics()));
                if (!builder.dividerEnabled) {
                    // A height of 0 hides the divider; before API 29 the divider stays.
                    wheel.setSelectionDividerHeight(0);
                }
            }
        }
        dialog = new Dialog(context);
        // Must come before setContentView, as Android requires window features to be requested
        // before content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width, with the height taken from the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * options2.get(i) holds the items under options1.get(i), options3.get(i).get(j) those under
     * options2.get(i).get(j).
     */
    public void setPicker(List<T> options1, List<? extends List<T>> options2,
                          List<? extends List<? extends List<T>>> options3) {
        // options2 and options3 must be non-null, since onValueChange calls size() on both; a null
        // options1 gives a single blank row.
        this.options2 = options2;
        this.options3 = options3;
        fill(wheels[0], options1);
        // Acts as a change on the first wheel, so the second and third wheels are filled for
        // position 0.
        onValueChange(wheels[0], 0, 0);
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // The third wheel has nothing below it to refill.
        if (picker == wheels[2]) {
            return;
        }
        int first = wheels[0].getValue();
        if (picker == wheels[0]) {
            // Only a change on the first wheel refills the second. With first 1 and options2 of
            // size 1, the second wheel shows one blank row.
            fill(wheels[1], first < options2.size() ? options2.get(first) : null);
        }
        List<? extends List<T>> thirdLevel = first < options3.size() ? options3.get(first) : null;
        int second = wheels[1].getValue();
        // Both a missing list and an index past the end give a blank third wheel.
        fill(wheels[2], thirdLevel != null && second < thirdLevel.size() ? thirdLevel.get(second) : null);
    }

    /**
     * Shows the items on a wheel from its first position; a wheel without items shows one blank.
     */
    private static void fill(NumberPicker wheel, List<?> items) {
        int count = items == null ? 0 : items.size();
        String[] names = new String[Math.max(count, 1)];
        // Preset so an empty list still shows one blank row; the loop overwrites it when items
        // exist.
        names[0] = "";
        for (int i = 0; i < count; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        // The old names go first: the range may not outgrow the names shown.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        // Every fill returns the wheel to row 0, so choosing a new first item sends the lower
        // wheels to their first rows.
        wheel.setValue(0);
        wheel.setWrapSelectorWheel(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_picker_submit && listener != null) {
            // The values are list positions; a wheel showing only the blank row also reports 0.
            listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), v);
        }
        // Runs for both buttons.
        dialog.dismiss();
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }

    /**
     * Defaults are a black title and submit text, 18 sp content and the divider shown.
     */
    public static class OptionsPickerBuilder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String titleText;
        private int titleColor = Color.BLACK;
        private int submitColor = Color.BLACK;
        /** In sp. */
        private int contentTextSize = 18;
        private boolean dividerEnabled = true;

        public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public OptionsPickerBuilder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public OptionsPickerBuilder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public OptionsPickerBuilder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public OptionsPickerBuilder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public OptionsPickerBuilder setDividerEnabled(boolean dividerEnabled) {
            this.dividerEnabled = dividerEnabled;
            return this;
        }

        /**
         * Each call creates a new picker with its own dialog.
         */
        public OptionsPickerView2 build() {
            return new OptionsPickerView2<>(this);
        }
    }
}
