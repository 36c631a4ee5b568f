/*
 * Holds one calendar day as a three-element array, built once in the constructor.
 */
package com.example.zonghenggongkao.Utils.CalenderView;

/**
 * A day on the calendar as {year, month, day}, month 1 to 12.
 */
public class CalendarDate {
    private final int[] date;

    public CalendarDate(int year, int month, int day) {
        date = new int[]{year, month, day};
    }

    /**
     * Returns the stored array itself, so a caller that writes into it changes this date.
     */
    public int[] getDate() {
        return date;
    }
}
