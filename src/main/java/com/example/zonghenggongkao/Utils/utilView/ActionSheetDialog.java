/*
 * Builds a bottom action sheet with a title, rows of choices and a cancel row. Call builder()
 * first, because it inflates the layout and creates the Dialog that every other method uses. Then
 * set the title, the cancel behaviour and the rows through the chained calls, and end with show().
 * A tap on a row calls that row's listener with its 1-based position and then closes the sheet.
 * The cancel row only closes the sheet.
 */
package com.example.zonghenggongkao.Utils.utilView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zonghenggongkao.R;

/**
 * A sheet of choices rising from the bottom of the screen, with a title and a cancel row.
 */
public class ActionSheetDialog {
    private final Context context;
    private Dialog dialog;
    private TextView titleView;
    private LinearLayout itemsLayout;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Sets the view's minimum width to the screen width so the sheet spans the whole bottom edge.
     * The window gravity then pins it to the bottom-left corner. The cancel click closes the
     * dialog without telling any item listener.
     */
    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.action_sheet_dialog, null);
        view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
        titleView = view.findViewById(R.id.txt_title);
        itemsLayout = view.findViewById(R.id.lLayout_content);
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.START | Gravity.BOTTOM);
        return this;
    }

    /**
     * Makes the title row visible as well as setting its text, so a sheet that never calls this
     * does not show the title text.
     */
    public ActionSheetDialog setTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /** Adds a row; "which" counts the rows from 1. */
    public ActionSheetDialog addSheetItem(String text, SheetItemColor color,
                                          final OnSheetItemClickListener listener) {
        // The position is taken from the number of children in the layout when the row is added,
        // so it stays fixed for that row. With two rows already present, the new row reports 3.
        final int which = itemsLayout.getChildCount() + 1;
        TextView item = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.action_sheet_item, itemsLayout, false);
        item.setText(text);
        // The colour comes from the enum's hex string, for example Red gives "#FD4A2E" to
        // Color.parseColor.
        item.setTextColor(Color.parseColor(color.getName()));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the sheet is dismissed, so it still sees the dialog
                // open.
                listener.onClick(which);
                dialog.dismiss();
            }
        });
        itemsLayout.addView(item, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * Each constant holds the hex colour string that addSheetItem parses for the row text.
     */
    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
