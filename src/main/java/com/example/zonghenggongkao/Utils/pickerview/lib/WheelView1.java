/*
 * Extends NumberPicker so a column can be filled from an array of texts, using the indices 0 to
 * n-1 as values.
 */
package com.example.zonghenggongkao.Utils.pickerview.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * One wheel of a picker: a scrolling column of texts, one of them selected.
 */
public class WheelView1 extends NumberPicker {

    /** How wide the lines around the selected text are drawn: full width or around the text. */
    public enum DividerType {
        FILL, WRAP
    }

    public WheelView1(Context context) {
        super(context);
    }

    public WheelView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the given texts; the selection is kept where it still fits. */
    public void setItems(String[] items) {
        // With value 7 and 5 items the selection becomes 4; an empty array gives 0.
        int selected = Math.min(getValue(), Math.max(items.length - 1, 0));
        // The old displayed array is cleared first, so the range change is not checked against it.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(items.length - 1, 0));
        // An empty array still gets one blank row, since the range 0 to 0 needs one text.
        setDisplayedValues(items.length == 0 ? new String[]{""} : items);
        setValue(selected);
    }
}
