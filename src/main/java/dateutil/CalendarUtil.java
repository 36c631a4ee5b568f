/*
 * Converts between pager positions and year-month pairs by counting months from year 0, and wraps
 * Calendar for month length and today's date.
 */
package dateutil;

import java.util.Calendar;

/**
 * The calendar view's month arithmetic: page 0 is a start month and each later page the month
 * after. Months are 1 to 12.
 */
public class CalendarUtil {

    /** The {year, month} shown on page position, counting from startYear-startMonth. */
    public static int[] positionToDate(int position, int startYear, int startMonth) {
        // Example: start 10-3 at position 11 gives 120 + 2 + 11 = 133 months, which is year 11,
        // month 2; dateToPosition(11, 2, 10, 3) returns 11.
        int months = startYear * 12 + startMonth - 1 + position;
        return new int[]{months / 12, months % 12 + 1};
    }

    /** The page position of year-month, counting from startYear-startMonth. */
    public static int dateToPosition(int year, int month, int startYear, int startMonth) {
        return (year - startYear) * 12 + month - startMonth;
    }

    public static int getMonthDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Clearing removes leftover time fields. Calendar months are 0-based, hence month - 1, and
        // the actual maximum accounts for leap years.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Today as {year, month, day}. */
    public static int[] getToday() {
        Calendar calendar = Calendar.getInstance();
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)};
    }
}
