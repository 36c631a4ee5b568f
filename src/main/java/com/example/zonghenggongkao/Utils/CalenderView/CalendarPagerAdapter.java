/*
 * Feeds a ViewPager with one MonthView per page, where each position maps to a year and month
 * through CalendarUtil.positionToDate, counted from the configured start year and month.
 * destroyItem moves views out of the pager into a recycle queue, and instantiateItem takes them
 * back from its front, while activeViews maps each shown position to its view. Settings from
 * configure, the view adapter from setViewAdapter and the data from setCalendar are read only when
 * a page is built, so they reach only pages built after they are set.
 */
package com.example.zonghenggongkao.Utils.CalenderView;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import dateutil.CalendarUtil;
import dateutil.WeekUtil;

import com.example.zonghenggongkao.Bean.MyIndexCalendar;
import com.example.zonghenggongkao.Utils.CalenderView.listener.CalendarViewAdapter;

import java.util.LinkedList;
import java.util.List;

public class CalendarPagerAdapter extends PagerAdapter {

    // 回收的MonthView
    private LinkedList<MonthView> recycledViews = new LinkedList<>();
    // 活跃的MonthView
    private SparseArray<MonthView> activeViews = new SparseArray<>();

    /**
     * While this is null, instantiateItem returns the view right after applying attributes and
     * skips the day data and month lookup that follow.
     */
    private MyIndexCalendar calendar;
    // 页数
    private int pageCount;

    /**
     * Holds the start year at index 0 and the start month at index 1, and every position is
     * counted from it, so configure must run before the first page is built.
     */
    private int[] startYearMonth;
    // 展示
    private boolean showLunar, showHoliday, showWeekend, showTerm, showSelected;
    private int dayTextSize, lunarTextSize, holidayTextSize, circleRadius, rowHeight, markerSize, markerOffset;

    private int[] markedDays;
    // 当前位置索引
    private int currentPosition;
    private CalendarViewAdapter viewAdapter;

    // 构造方法传入页数
    public CalendarPagerAdapter(int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the MonthView itself, returned by instantiateItem, so the cast holds.
        MonthView monthView = (MonthView) object;
        container.removeView(monthView);
        // Views are appended at the tail and taken from the head, so the first view to leave is
        // the first reused: after pages 0 and then 1 are destroyed, the next new page gets page
        // 0's view.
        recycledViews.addLast(monthView);
        activeViews.remove(position);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    /**
     * Returns the live map, not a copy, so callers see views as pages come and go.
     */
    public SparseArray<MonthView> getActiveViews() {
        return activeViews;
    }

    /**
     * 设置相关
     */
    public void configure(int[] markedDays, int[] startYearMonth, boolean showLunar, boolean showHoliday, boolean showWeekend, boolean showTerm, boolean showSelected, int dayTextSize, int lunarTextSize, int holidayTextSize, int circleRadius, int rowHeight, int markerSize, int markerOffset) {
        // Only stores the values, so pages already built keep their old attributes until they are
        // recreated.
        this.markedDays = markedDays;
        this.startYearMonth = startYearMonth;
        this.showLunar = showLunar;
        this.showHoliday = showHoliday;
        this.showWeekend = showWeekend;
        this.showTerm = showTerm;
        this.showSelected = showSelected;
        this.dayTextSize = dayTextSize;
        this.lunarTextSize = lunarTextSize;
        this.holidayTextSize = holidayTextSize;
        this.circleRadius = circleRadius;
        this.rowHeight = rowHeight;
        this.markerSize = markerSize;
        this.markerOffset = markerOffset;
    }

    /**
     * 实例化MonthView
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MonthView monthView;
        // A reused view still holds its earlier month's data until it is cleared below.
        if (!recycledViews.isEmpty()) {
            monthView = recycledViews.removeFirst();
        } else {
            // 新建一个
            monthView = new MonthView(container.getContext());
        }

        // 获取对应月份的年份和月数
        int[] date = CalendarUtil.positionToDate(position, startYearMonth[0], startYearMonth[1]);

        // 设置属性
        monthView.setAttrs(markedDays, showLunar, showHoliday, showWeekend, showTerm, showSelected, dayTextSize, lunarTextSize, holidayTextSize, circleRadius, rowHeight, markerSize, markerOffset);
        // Passes whatever setViewAdapter last stored, which is 0 and null if it has not been
        // called.
        monthView.setCalendarViewAdapter(currentPosition, viewAdapter);

        if (calendar == null) {
            return monthView;
        }

        monthView.setMonthData(null);
        // Scans every year whose name equals the page's year and has months, then every month in
        // it matching the page's month; if several match, the last one's days win.
        List<MyIndexCalendar.Year> data = calendar.getYears();
        for (int i = 0; i < data.size(); i++) {
            if (calendar.getYears().get(i).getName().equals(date[0]) && calendar.getYears().get(i).getMonths() != null && calendar.getYears().get(i).getMonths().size() != 0) {
                for (int j = 0; j < calendar.getYears().get(i).getMonths().size(); j++) {
                    if (calendar.getYears().get(i).getMonths().get(j).getName().equals(date[1])) {
                        monthView.setMonthData(calendar.getYears().get(i).getMonths().get(j).getDays());
                    }
                }
            }
        }

        // 获取月份天数和星期数
        int monthDays = CalendarUtil.getMonthDays(date[0], date[1]);
        int firstDayWeek = WeekUtil.getFirstWeekOfMonth(date[0], date[1]);

        monthView.setMonthInfo(monthDays, firstDayWeek);
        // Stored under its position so that destroyItem removes the same entry.
        activeViews.put(position, monthView);
        container.addView(monthView);
        return monthView;
    }

    public void setCalendar(MyIndexCalendar calendar) {
        this.calendar = calendar;
    }

    public void setViewAdapter(int currentPosition, CalendarViewAdapter viewAdapter) {
        this.currentPosition = currentPosition;
        this.viewAdapter = viewAdapter;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Page key and view are the same object.
        return view == object;
    }
}
