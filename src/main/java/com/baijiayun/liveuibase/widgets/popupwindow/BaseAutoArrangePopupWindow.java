/*
 * Places a popup next to an anchor view. Subclasses call createView, which builds the PopupWindow
 * and then has them fill the content; their show uses showWithViewOfDirection. The content is
 * measured unconstrained and compared, from the anchor's screen position, with the display size.
 * If the asked side would overflow, the popup flips to the opposite side.
 */
package com.baijiayun.liveuibase.widgets.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup beside a view of the room: below (direction 1), above (-1), to the right (2) or to the
 * left (-2) of it, moved to the other side when it does not fit on the screen there.
 */
public abstract class BaseAutoArrangePopupWindow {
    protected Context context;
    protected PopupWindow popupWindow;
    /**
     * Defaults to below (1); showWithViewOfDirection takes its direction as an argument and does
     * not read this field.
     */
    private int directionMode = 1;

    public BaseAutoArrangePopupWindow(Context context) {
        this.context = context;
    }

    /** The popup's content; focusable: it takes key input (and closes on a touch outside). */
    protected void createView(View content, boolean focusable) {
        // Sized to its content; the transparent background together with outside-touchable lets a
        // touch outside close it.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Called last, so subclasses find popupWindow already set while they fill the views.
        initViewDataHashMap();
    }

    /** Fills the content's views with their data. */
    protected abstract void initViewDataHashMap();

    public abstract void show(View anchor);

    public int getDirectionMode() {
        return directionMode;
    }

    public void setDirectionMode(int directionMode) {
        this.directionMode = directionMode;
    }

    public void showWithViewOfDirection(View anchor, int direction) {
        // Does nothing before createView has run, or without an anchor.
        if (popupWindow == null || anchor == null) return;
        View content = popupWindow.getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = content.getMeasuredWidth(), height = content.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Flips at most once. Example: the anchor's bottom is at 1800 on a 1920-high screen and
        // the popup is 200 high, so below overflows and it shows above. The flipped side is not
        // checked again.
        if (direction == 1 && location[1] + anchor.getHeight() + height > screenHeight) direction = -1;
        else if (direction == -1 && location[1] - height < 0) direction = 1;
        else if (direction == 2 && location[0] + anchor.getWidth() + width > screenWidth) direction = -2;
        else if (direction == -2 && location[0] - width < 0) direction = 2;
        switch (direction) {
            case -1:
                // Offsets are measured from the anchor's bottom-left. Lifting by the anchor's
                // height plus the popup's height puts the popup's bottom on the anchor's top.
                popupWindow.showAsDropDown(anchor, 0, -anchor.getHeight() - height);
                break;
            case 2:
                // Lifting by the anchor's height lines the popup's top up with the anchor's top,
                // just right of it.
                popupWindow.showAsDropDown(anchor, anchor.getWidth(), -anchor.getHeight());
                break;
            case -2:
                popupWindow.showAsDropDown(anchor, -width, -anchor.getHeight());
                break;
            // Any other value, including 1, shows below the anchor.
            default:
                popupWindow.showAsDropDown(anchor);
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null) popupWindow.dismiss();
    }
}
