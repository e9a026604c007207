/*
 * Decides whether two Calendar values fall on the same day, treating an instant at exactly 00:00
 * as still belonging to the previous day.
 */
package cn.ralvitor.ecalendar.ui.timeline;

import java.util.Calendar;

public final class CalendarUtils {
    /**
     * Holds for equal year and day of year, or when one value is the day after the other at 00:00,
     * with seconds ignored. For example, 10 March 22:00 and 11 March 00:00 match, but 11 March
     * 00:01 does not.
     */
    public static boolean isSameDay(Calendar begin, Calendar end) {
        return ((begin.get(Calendar.DAY_OF_YEAR) == end.get(Calendar.DAY_OF_YEAR)) &&
                (begin.get(Calendar.YEAR) == end.get(Calendar.YEAR))) ||
                ((isNextDay(begin, end) &&
                        (end.get(Calendar.HOUR_OF_DAY) == 0) && (end.get(Calendar.MINUTE) == 0))) ||
                ((isNextDay(end, begin) &&
                        (begin.get(Calendar.HOUR_OF_DAY) == 0) && (begin.get(Calendar.MINUTE) == 0)));
    }

    /**
     * Works on a clone so day is left unchanged, and adding one day rolls 31 December into 1
     * January of the next year.
     */
    private static boolean isNextDay(Calendar day, Calendar next) {
        Calendar c = (Calendar) day.clone();
        c.add(Calendar.DAY_OF_YEAR, 1);
        return c.get(Calendar.YEAR) == next.get(Calendar.YEAR)
                && c.get(Calendar.DAY_OF_YEAR) == next.get(Calendar.DAY_OF_YEAR);
    }
}
