/*
 * Compares two epoch-millisecond instants by calendar fields in the default time zone and locale,
 * building a fresh Calendar per argument. Day, week and year tests compare the YEAR and
 * DAY_OF_YEAR fields. The yesterday and last-week tests shift the second instant forward by one
 * unit and reuse the same-day or same-week test.
 */
package app.util;

import java.util.Calendar;

public class CalendarUtil {
    public static boolean isSameDay(long timeMillis1, long timeMillis2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(timeMillis1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(timeMillis2);
        // Field 1 is YEAR and 6 is DAY_OF_YEAR, so this holds only when both instants share the
        // same calendar date.
        return cal1.get(1) == cal2.get(1) && cal1.get(6) == cal2.get(6);
    }

    /**
     * Both dates are moved back to the first day of their week (fields 7 and 6 are DAY_OF_WEEK and
     * DAY_OF_YEAR), so week boundaries follow the default locale.
     */
    public static boolean isSameWeek(long timeMillis1, long timeMillis2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(timeMillis1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(timeMillis2);
        // Example: with Sunday (1) as first day, a Wednesday (4) moves back (4 - 1 + 7) % 7 = 3
        // days; adding 7 keeps the result non-negative.
        cal1.add(6, -((cal1.get(7) - cal1.getFirstDayOfWeek() + 7) % 7));
        cal2.add(6, -((cal2.get(7) - cal2.getFirstDayOfWeek() + 7) % 7));
        return cal1.get(1) == cal2.get(1) && cal1.get(6) == cal2.get(6);
    }

    /**
     * True when timeMillis2 falls on the calendar day before timeMillis1; the day is added to
     * timeMillis2, not subtracted from timeMillis1.
     */
    public static boolean isYesterday(long timeMillis1, long timeMillis2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(timeMillis2);
        cal1.add(6, 1);
        return isSameDay(timeMillis1, cal1.getTimeInMillis());
    }

    public static boolean isSameYear(long timeMillis1, long timeMillis2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(timeMillis1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(timeMillis2);
        return cal1.get(1) == cal2.get(1);
    }

    public static boolean isLastWeek(long timeMillis1, long timeMillis2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(timeMillis2);
        // Field 3 is WEEK_OF_YEAR, so timeMillis2 is pushed one week ahead before the same-week
        // test.
        cal1.add(3, 1);
        return isSameWeek(timeMillis1, cal1.getTimeInMillis());
    }
}
