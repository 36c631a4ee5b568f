/*
 * Wraps the three WheelView1 columns of a picker layout and fills them from either linked lists or
 * three independent lists. In linked mode, changes on the first two wheels rerun showLinked, which
 * refills the lower wheels from the current positions; independent mode drops those listeners.
 * Labels, cyclic flags, text size and line spacing live in fields. Labels and cyclic settings take
 * effect when a wheel is next filled; size and spacing take effect when their setters run.
 * Positions are read and set by index, and a hidden wheel reads as 0.
 */
package com.example.zonghenggongkao.Utils.pickerview;

import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.pickerview.lib.WheelView1;

import java.util.List;

/**
 * Runs the three wheels (options1 to options3) of a picker layout. With linked data the second
 * wheel shows the children of the first wheel's item, and the third those of the second; wheels
 * without data are hidden.
 */
public class WheelHelper<T> {
    /**
     * The row count used to size each wheel's height in applyRowHeight.
     */
    private static final int VISIBLE_ROWS = 3;
    private final View view;
    private final WheelView1[] wheels;
    /**
     * Appended to each item's text when a wheel is filled; null means no label.
     */
    private final String[] labels = new String[3];
    private final boolean[] cyclic = new boolean[3];
    /**
     * Master switch, combined by AND with each wheel's own cyclic value.
     */
    private boolean cyclicFlag = true;
    private int textSizeSp = 18;
    private float lineSpacing = 1.6F;
    private List<T> items1;
    private List<List<T>> linked2;
    private List<List<List<T>>> linked3;

    /**
     * @param centerLabel where the unit label goes; a wheel has one text per row, so the label
     *                    always follows each item
     */
    public WheelHelper(LinearLayout view, boolean centerLabel) {
        this.view = view;
        // The layout must contain the options1 to options3 ids, because the loop below calls each
        // wheel.
        wheels = new WheelView1[]{view.findViewById(R.id.options1), view.findViewById(R.id.options2),
                view.findViewById(R.id.options3)};
        for (WheelView1 wheel : wheels) {
            // Blocks focus for the picker's inner text field so a wheel does not take keyboard
            // focus.
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    public void setData(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items;
        linked2 = options2Items;
        linked3 = options3Items;
        // The first wheel is filled before the listeners are set; the closing showLinked fills the
        // second and third wheels from the first wheel's current value.
        show(0, options1Items);
        wheels[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A change on either wheel refills both lower wheels; setItems keeps the second
                // wheel's selection where it still fits.
                showLinked();
            }
        });
        wheels[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showLinked();
            }
        });
        showLinked();
    }

    public void setThreeLevelData(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        items1 = options1Items;
        linked2 = null;
        linked3 = null;
        // Clearing the listeners stops a later change from replacing the independent lists with
        // linked data.
        wheels[0].setOnValueChangedListener(null);
        wheels[1].setOnValueChangedListener(null);
        show(0, options1Items);
        show(1, options2Items);
        show(2, options3Items);
    }

    private void showLinked() {
        int first = wheels[0].getValue();
        // A missing level or an out-of-range index hides the wheel: with a first value of 3 and
        // only 2 entries in linked2, the second wheel is hidden.
        show(1, linked2 == null || first >= linked2.size() ? null : linked2.get(first));
        int second = wheels[1].getValue();
        // Assumes linked3.get(first) is non-null whenever linked3 has that index.
        show(2, linked3 == null || first >= linked3.size() || second >= linked3.get(first).size()
                ? null : linked3.get(first).get(second));
    }

    private void show(int index, List<T> items) {
        WheelView1 wheel = wheels[index];
        if (items == null) {
            wheel.setVisibility(View.GONE);
            return;
        }
        // Items show through string concatenation: item 5 with label "kg" shows as "5kg".
        String label = labels[index] == null ? "" : labels[index];
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = items.get(i) + label;
        }
        wheel.setVisibility(View.VISIBLE);
        // setItems keeps the previous selection where it still fits the new list.
        wheel.setItems(texts);
        wheel.setWrapSelectorWheel(cyclicFlag && cyclic[index]);
    }

    public int[] getCurrentItems() {
        int[] current = new int[3];
        for (int i = 0; i < 3; i++) {
            // A hidden wheel reports 0 instead of its stale value.
            current[i] = wheels[i].getVisibility() == View.VISIBLE ? wheels[i].getValue() : 0;
        }
        return current;
    }

    public void setCurrentItems(int option1, int option2, int option3) {
        if (items1 == null) {
            return;
        }
        // The order matters: the second wheel must be refilled from the new first value before the
        // second is selected, and likewise for the third; selecting all three first would select
        // within the old lists.
        select(0, option1);
        if (linked2 != null) {
            showLinked();
        }
        select(1, option2);
        if (linked3 != null) {
            showLinked();
        }
        select(2, option3);
    }

    private void select(int index, int option) {
        WheelView1 wheel = wheels[index];
        // An out-of-range option is ignored and the wheel keeps its value.
        if (option >= wheel.getMinValue() && option <= wheel.getMaxValue()) {
            wheel.setValue(option);
        }
    }

    public void setTextContentSize(int textSizeSp) {
        this.textSizeSp = textSizeSp;
        // NumberPicker.setTextSize exists only from API 29, so older versions get only the height
        // change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            for (WheelView1 wheel : wheels) {
                wheel.setTextSize(spToPx(textSizeSp));
            }
        }
        applyRowHeight();
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        applyRowHeight();
    }

    /** The wheel spaces its rows evenly over its height, so the height sets the line spacing. */
    private void applyRowHeight() {
        // At 2 px per sp, 18 sp is 36 px; 3 × 36 × 2.6 = 280.8, which rounds to 281 px.
        int height = Math.round(VISIBLE_ROWS * spToPx(textSizeSp) * (1 + lineSpacing));
        for (WheelView1 wheel : wheels) {
            ViewGroup.LayoutParams params = wheel.getLayoutParams();
            // Requires the wheels to already have layout params, that is, to be inside a parent.
            params.height = height;
            wheel.setLayoutParams(params);
        }
    }

    private float spToPx(int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, view.getResources().getDisplayMetrics());
    }

    public void setLabels(String label1, String label2, String label3) {
        labels[0] = label1;
        labels[1] = label2;
        labels[2] = label3;
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        cyclic[0] = cyclic1;
        cyclic[1] = cyclic2;
        cyclic[2] = cyclic3;
    }

    /** Whether the wheels may loop at all; each loops only when its own setCyclic value is set too. */
    public void setCyclicFlag(boolean cyclicFlag) {
        this.cyclicFlag = cyclicFlag;
        for (int i = 0; i < 3; i++) {
            // Applies at once, unlike setCyclic, which waits for the next fill.
            wheels[i].setWrapSelectorWheel(cyclicFlag && cyclic[i]);
        }
    }

    public void setTypeface(Typeface typeface) {
        if (typeface == null) {
            return;
        }
        for (WheelView1 wheel : wheels) {
            // Sets the typeface on every EditText child of each wheel.
            for (int i = 0; i < wheel.getChildCount(); i++) {
                if (wheel.getChildAt(i) instanceof EditText) {
                    ((EditText) wheel.getChildAt(i)).setTypeface(typeface);
                }
            }
        }
    }

    public void setBgColor(int bgColor) {
        // 0 counts as no colour given and leaves the backgrounds as they are.
        if (bgColor == 0) {
            return;
        }
        for (WheelView1 wheel : wheels) {
            wheel.setBackgroundColor(bgColor);
        }
    }

    public void setDividerType(WheelView1.DividerType dividerType) {
        if (dividerType == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        float density = view.getResources().getDisplayMetrics().density;
        for (WheelView1 wheel : wheels) {
            // FILL gives 2 dp and WRAP 1 dp; at density 3 that is 6 px or 3 px. Only the divider's
            // height differs.
            wheel.setSelectionDividerHeight(Math.round((dividerType == WheelView1.DividerType.FILL ? 2 : 1) * density));
        }
    }

    public void setSubmitColor(int color) {
        setButtonColor(R.id.btnSubmit, color);
    }

    public void setCancelColor(int color) {
        setButtonColor(R.id.btnCancel, color);
    }

    /** Colours a button of the picker holding these wheels; 0 keeps the layout's colour. */
    private void setButtonColor(int id, int color) {
        // Searches the whole window's view tree, because the buttons lie outside the wheel layout.
        View button = view.getRootView().findViewById(id);
        if (color != 0 && button instanceof Button) {
            ((Button) button).setTextColor(color);
        }
    }
}
