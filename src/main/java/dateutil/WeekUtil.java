/*
 * Finds the column where a month's first day falls in a week row that starts on Sunday.
 */
package dateutil;

import java.util.Calendar;

/**
 * The calendar view's weekday arithmetic, weeks starting on Sunday.
 */
public class WeekUtil {

    /** The column of the month's first day: 0 for Sunday up to 6 for Saturday. */
    public static int getFirstWeekOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // Calendar numbers Sunday 1 to Saturday 7, so subtracting 1 gives 0 to 6.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
