/*
 * Callback fired when the calendar pages to another month.
 */
package com.example.zonghenggongkao.Utils.CalenderView.listener;

public interface OnPagerChangeListener {
    /** Another month is shown; date is {year, month}. */
    void onPagerChanged(int[] date);
}
