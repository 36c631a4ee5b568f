/*
 * Callback interface for taps on day cells in the calendar's month grid.
 */
package com.example.zonghenggongkao.Utils.CalenderView.listener;

import android.view.View;

import com.example.zonghenggongkao.Utils.CalenderView.CalendarDate;

public interface OnMonthItemClickListener {
    /** A day was tapped; view is its cell. */
    void onMonthItemClick(View view, CalendarDate date);
}
