/*
 * Shows a month calendar as a ViewPager of MonthView pages. setCalendarData works out the year
 * range, builds a CalendarPagerAdapter with twelve pages per year, and jumps to the selected
 * month. The selected day lives in one array shared with every page: setCurrentDay writes into it
 * and refreshes the pages that are attached. Pages ask the view, through yearMonthOf, which month
 * they show, and report taps through onDayClick, which selects the day and then tells the click
 * listener. Paging and jumping need setCalendarData to have been called first.
 */
package com.example.zonghenggongkao.Utils.CalenderView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.example.zonghenggongkao.Bean.MyIndexCalendar;
import com.example.zonghenggongkao.Utils.CalenderView.listener.OnMonthItemClickListener;
import com.example.zonghenggongkao.Utils.CalenderView.listener.OnPagerChangeListener;

import dateutil.CalendarUtil;

/**
 * Month calendar, one page per month, swiped sideways. The pages run from January of the
 * earliest year in the calendar data (or this year) to December of the latest; days with lessons
 * are marked and one day is selected, today at first. Give it a fixed height (six rows).
 */
public class CalendarView extends ViewPager {

    /**
     * Height of one week row; six rows need about 264 dp.
     */
    private static final int ROW_HEIGHT_DP = 44;

    private CalendarPagerAdapter pagerAdapter;
    /**
     * {first year, 1}; it stays null until setCalendarData runs.
     */
    private int[] startYearMonth;
    /** The selected {year, month, day}; every page holds this same array. */
    private final int[] selectedDay;
    /**
     * Built from copies of today's values, so later selections do not change it.
     */
    private final CalendarDate dateInit;
    private OnPagerChangeListener pagerChangeListener;
    private OnMonthItemClickListener itemClickListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedDay = CalendarUtil.getToday();
        dateInit = new CalendarDate(selectedDay[0], selectedDay[1], selectedDay[2]);
        // startYearMonth is set in setCalendarData together with the adapter, and there are no
        // pages to select before then.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pagerChangeListener != null) {
                    pagerChangeListener.onPagerChanged(CalendarUtil.positionToDate(position, startYearMonth[0], startYearMonth[1]));
                }
            }
        });
    }

    /**
     * Converts a value in the given unit to pixels through the display metrics, dropping any
     * fraction: 16 dp at density 2 gives 32 px.
     */
    private int px(int unit, float value) {
        return (int) TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
    }

    /** Shows the calendar data, rebuilding the pages; the selected month is shown. */
    public void setCalendarData(MyIndexCalendar calendar) {
        // The range starts and ends at the selected year, so it always includes that year, even
        // with null or empty data.
        int firstYear = selectedDay[0];
        int lastYear = selectedDay[0];
        if (calendar != null && calendar.getYears() != null) {
            for (MyIndexCalendar.Year year : calendar.getYears()) {
                firstYear = Math.min(firstYear, year.getName());
                lastYear = Math.max(lastYear, year.getName());
            }
        }
        // Pages always begin in January of the first year, so the page count is the number of
        // years times 12. If the data runs from one year before the selected year to one after,
        // that gives 3 × 12 = 36 pages.
        startYearMonth = new int[]{firstYear, 1};
        pagerAdapter = new CalendarPagerAdapter((lastYear - firstYear + 1) * 12);
        // The text sizes are converted from sp, so they follow the user's font scale; the other
        // sizes are converted from dp.
        pagerAdapter.configure(selectedDay, startYearMonth, false, false, true, false, true,
                px(TypedValue.COMPLEX_UNIT_SP, 15), px(TypedValue.COMPLEX_UNIT_SP, 10), px(TypedValue.COMPLEX_UNIT_SP, 10),
                px(TypedValue.COMPLEX_UNIT_DIP, 16), px(TypedValue.COMPLEX_UNIT_DIP, ROW_HEIGHT_DP),
                px(TypedValue.COMPLEX_UNIT_DIP, 5), px(TypedValue.COMPLEX_UNIT_DIP, 14));
        pagerAdapter.setCalendar(calendar);
        setAdapter(pagerAdapter);
        // Moves to the month of the selected day and refreshes the pages, because the new adapter
        // replaced the old pages.
        jumpToDate(selectedDay[0], selectedDay[1], selectedDay[2]);
    }

    /** The day the calendar started on: today. */
    public CalendarDate getDateInit() {
        return dateInit;
    }

    /** Shows the month of the date and selects the day. */
    public void jumpToDate(int year, int month, int day) {
        // The selection is stored even before any adapter exists, so a later setCalendarData opens
        // on this day.
        setCurrentDay(new int[]{year, month, day});
        if (pagerAdapter != null) {
            int position = CalendarUtil.dateToPosition(year, month, startYearMonth[0], startYearMonth[1]);
            // The position is clamped to the page range. A date before the first page shows page 0
            // and one after the last shows the last page, while the day stays selected.
            setCurrentItem(Math.max(0, Math.min(pagerAdapter.getCount() - 1, position)), false);
        }
    }

    /** Selects the day {year, month, day}. */
    public void setCurrentDay(int[] day) {
        // Copies into the existing array instead of replacing it, because every page holds this
        // same array. day must have at least three elements.
        System.arraycopy(day, 0, selectedDay, 0, 3);
        if (pagerAdapter != null) {
            // Only the pages the adapter reports as active are refreshed; any other page refreshes
            // when it is attached again.
            SparseArray<MonthView> pages = pagerAdapter.getActiveViews();
            for (int i = 0; i < pages.size(); i++) {
                pages.valueAt(i).refresh();
            }
        }
    }

    public void setOnPagerChangeListener(OnPagerChangeListener listener) {
        pagerChangeListener = listener;
    }

    public void setOnItemClickListener(OnMonthItemClickListener listener) {
        itemClickListener = listener;
    }

    /** The {year, month} the page shows, or null for a page not shown. */
    int[] yearMonthOf(MonthView page) {
        int index = pagerAdapter == null ? -1 : pagerAdapter.getActiveViews().indexOfValue(page);
        if (index < 0) {
            return null;
        }
        return CalendarUtil.positionToDate(pagerAdapter.getActiveViews().keyAt(index), startYearMonth[0], startYearMonth[1]);
    }

    /**
     * Called by a MonthView cell tap with the day number.
     */
    void onDayClick(MonthView page, View cell, int day) {
        int[] yearMonth = yearMonthOf(page);
        if (yearMonth == null) {
            return;
        }
        // Selection and refresh happen before the listener runs, so the listener already sees the
        // new day marked.
        setCurrentDay(new int[]{yearMonth[0], yearMonth[1], day});
        if (itemClickListener != null) {
            itemClickListener.onMonthItemClick(cell, new CalendarDate(yearMonth[0], yearMonth[1], day));
        }
    }
}
