/*
 * Declares the single per-day hook; the implementer gets each cell's TextView with its
 * CalendarDate and may change text or style.
 */
package com.example.zonghenggongkao.Utils.CalenderView.listener;

import android.widget.TextView;

import com.example.zonghenggongkao.Utils.CalenderView.CalendarDate;

/**
 * Lets a host restyle the cell of each day after the calendar has drawn its own state on it.
 */
public interface CalendarViewAdapter {
    void onBindDay(TextView dayView, CalendarDate date);
}
