/*
 * Draws one month as a grid of TextView day cells and lays them out in seven columns. setMonthInfo
 * builds or trims the cells, and setMonthData records which days have lessons. refresh colours the
 * text, and onDraw paints the selection circle or the lesson dots behind the cells. Month and year
 * come from the parent CalendarView at the time of each call, so a page not attached to one shows
 * no selection and calls no bind hook.
 */
package com.example.zonghenggongkao.Utils.CalenderView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.zonghenggongkao.Bean.MyIndexCalendar;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.CalenderView.listener.CalendarViewAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One month page of the CalendarView: a seven-column grid of day cells starting with Sunday.
 * Days that have lessons get a dot under the number; the selected day (markedDays, {year, month,
 * day}) a filled circle. The page learns which month it shows from the CalendarView holding it.
 */
public class MonthView extends ViewGroup {

    /**
     * One paint for both the selection circle and the lesson dots, in colorTextChecked.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Day numbers of the month, 1-based, so a lesson on the 5th is stored as 5.
     */
    private final Set<Integer> lessonDays = new HashSet<>();
    /**
     * The shared {year, month, day} array from CalendarView, read at each draw rather than copied.
     */
    private int[] markedDays;
    private boolean showWeekend, showSelected;
    private int dayTextSize, circleRadius, rowHeight, markerSize, markerOffset;
    private CalendarViewAdapter viewAdapter;
    private int monthDays, firstDayWeek;

    public MonthView(Context context) {
        super(context);
        // Without this a ViewGroup skips onDraw, and the circles and dots would never appear.
        setWillNotDraw(false);
    }

    /**
     * Sizes are in pixels. Lunar dates, holidays and solar terms are not drawn by this calendar.
     */
    public void setAttrs(int[] markedDays, boolean showLunar, boolean showHoliday, boolean showWeekend, boolean showTerm, boolean showSelected, int dayTextSize, int lunarTextSize, int holidayTextSize, int circleRadius, int rowHeight, int markerSize, int markerOffset) {
        // showLunar, showHoliday, showTerm and the lunar and holiday text sizes are not stored.
        this.markedDays = markedDays;
        this.showWeekend = showWeekend;
        this.showSelected = showSelected;
        this.dayTextSize = dayTextSize;
        this.circleRadius = circleRadius;
        this.rowHeight = rowHeight;
        this.markerSize = markerSize;
        this.markerOffset = markerOffset;
    }

    /**
     * currentPosition is not kept; the page reads its month from the parent instead.
     */
    public void setCalendarViewAdapter(int currentPosition, CalendarViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
    }

    /** The days of this month that have lessons; null for none. */
    public void setMonthData(List<MyIndexCalendar.Day> days) {
        // Cleared first, so passing null removes every lesson mark.
        lessonDays.clear();
        if (days != null) {
            for (MyIndexCalendar.Day day : days) {
                lessonDays.add(day.getName());
            }
        }
        refresh();
    }

    /** Builds the grid: monthDays cells, the first in column firstDayWeek (0 is Sunday). */
    public void setMonthInfo(int monthDays, int firstDayWeek) {
        this.monthDays = monthDays;
        this.firstDayWeek = firstDayWeek;
        // Existing cells are reused: extra ones are removed from the end, and missing ones are
        // added. Going from 31 days to 30 removes only the cell for the 31st.
        while (getChildCount() > monthDays) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < monthDays) {
            final TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            // Read before addView, so the count is the new cell's index and the cells are numbered
            // 1 to monthDays.
            cell.setText(String.valueOf(getChildCount() + 1));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The day is taken from the cell's index at tap time, not stored, so it stays
                    // right after cells are trimmed or added.
                    if (getParent() instanceof CalendarView) {
                        ((CalendarView) getParent()).onDayClick(MonthView.this, v, indexOfChild(v) + 1);
                    }
                }
            });
            addView(cell);
        }
        refresh();
        requestLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Refreshed on attach because the selection depends on the parent CalendarView, which is
        // not there before.
        refresh();
    }

    private int[] yearMonth() {
        return getParent() instanceof CalendarView ? ((CalendarView) getParent()).yearMonthOf(this) : null;
    }

    /**
     * The year and month must match as well as the day, so the selected 10th marks only its own
     * month's page.
     */
    private boolean isSelected(int[] yearMonth, int day) {
        return showSelected && yearMonth != null && markedDays != null
                && markedDays[0] == yearMonth[0] && markedDays[1] == yearMonth[1] && markedDays[2] == day;
    }

    /** Recolours the cells for the current lessons and selection. */
    public void refresh() {
        int[] yearMonth = yearMonth();
        int accent = ContextCompat.getColor(getContext(), R.color.colorTextChecked);
        for (int i = 0; i < getChildCount(); i++) {
            TextView cell = (TextView) getChildAt(i);
            int day = i + 1;
            // The grid column, with 0 as Sunday. In a month with firstDayWeek 3, day 4 has i = 3
            // and column 6, a Saturday.
            int column = (firstDayWeek + i) % 7;
            cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, dayTextSize);
            // Later colours override earlier ones. Weekend gray replaces dark, the lesson accent
            // replaces both, white for the selected day wins over all, and the adapter's onBindDay
            // runs last.
            int color = R.color.text_dark;
            if (showWeekend && (column == 0 || column == 6)) {
                color = R.color.text_gray;
            }
            cell.setTextColor(ContextCompat.getColor(getContext(), color));
            if (lessonDays.contains(day)) {
                cell.setTextColor(accent);
            }
            if (isSelected(yearMonth, day)) {
                // White text on the filled accent circle that onDraw paints under the selected
                // day.
                cell.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }
            if (viewAdapter != null && yearMonth != null) {
                viewAdapter.onBindDay(cell, new CalendarDate(yearMonth[0], yearMonth[1], day));
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Rounds up to whole weeks. A 31-day month starting in column 5 needs (5 + 31 + 6) / 7 = 6
        // rows, and a 30-day month starting on Sunday needs 36 / 7 = 5.
        int rows = (firstDayWeek + monthDays + 6) / 7;
        // Integer division gives every column the same width; up to 6 pixels at the right edge
        // stay unused.
        int cellSpec = MeasureSpec.makeMeasureSpec(width / 7, MeasureSpec.EXACTLY);
        int rowSpec = MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, rowSpec);
        }
        // resolveSize keeps the rows' total height unless the parent's spec limits or fixes it.
        setMeasuredDimension(width, resolveSize(rows * rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l) / 7;
        for (int i = 0; i < getChildCount(); i++) {
            // Cell i sits in slot firstDayWeek + i, which gives column slot % 7 and row slot / 7.
            // With firstDayWeek 3, day 5 has slot 7 and lands in row 1, column 0.
            int slot = firstDayWeek + i;
            int left = (slot % 7) * cellWidth;
            int top = (slot / 7) * rowHeight;
            getChildAt(i).layout(left, top, left + cellWidth, top + rowHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] yearMonth = yearMonth();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorTextChecked));
        for (int i = 0; i < getChildCount(); i++) {
            View cell = getChildAt(i);
            // Centres come from the laid-out cell bounds, so drawing before the first layout
            // places every circle at the origin.
            float cx = (cell.getLeft() + cell.getRight()) / 2f;
            float cy = (cell.getTop() + cell.getBottom()) / 2f;
            // The selected day gets a full circle of circleRadius at the cell centre.
            if (isSelected(yearMonth, i + 1)) {
                canvas.drawCircle(cx, cy, circleRadius, paint);
            } else if (lessonDays.contains(i + 1)) {
                canvas.drawCircle(cx, cy + markerOffset, markerSize / 2f, paint);
            }
        }
    }
}
