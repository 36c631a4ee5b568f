package dateutil;

import java.util.Calendar;

/**
 * Stand-in for the calendar view's date helper library (package dateutil, not served): weekday
 * arithmetic for the calendar pages, weeks starting on Sunday.
 */
public class WeekUtil {

    /** The column of the month's first day: 0 for Sunday up to 6 for Saturday. */
    public static int getFirstWeekOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
