/*
 * Keeps its own copy of the path steps and shows the last step as its text. Each tap builds a new
 * ListPopupWindow anchored to this view, listing all the steps. Choosing one closes the popup and
 * passes the step's index to the listener, with 0 as the first step.
 */
package com.baijiayun.liveuibase.widgets.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the last step of a folder path; a tap drops down the whole path, and picking a step tells
 * the listener its position.
 */
public class DirRecordTextView extends TextView {
    /**
     * Filled by copying in updateItems, so later changes to the caller's list do not reach the
     * popup.
     */
    private final List<String> items = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public DirRecordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> showItems());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void updateItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        // An empty list clears the text.
        setText(items.isEmpty() ? "" : items.get(items.size() - 1));
    }

    private void showItems() {
        ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        // The adapter reads the same list, so an empty list gives an empty popup.
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        popup.setOnItemClickListener((parent, view, position, id) -> {
            // The popup is closed before the listener runs; a missing listener only closes it.
            popup.dismiss();
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
        popup.show();
    }
}
