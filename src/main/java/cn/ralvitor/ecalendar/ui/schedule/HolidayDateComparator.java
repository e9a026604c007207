/*
 * Sorts holidays in ascending order of reminderDays[0], so 3 comes before 10. Equal values compare
 * as 0, and because Collections.sort is stable, such ties keep their database order. Both events
 * need a non-empty reminderDays array.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import cn.ralvitor.ecalendar.bean.CalendarEvent;

import java.util.Comparator;

/**
 * Orders holidays by their remaining days.
 */
final class HolidayDateComparator implements Comparator {

    final PublicHolidaysActivity activity;

    HolidayDateComparator(PublicHolidaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        int ret;
        CalendarEvent lhsEvent = (CalendarEvent) lhs;
        CalendarEvent rhsEvent = (CalendarEvent) rhs;
        if (lhsEvent.reminderDays[0] > rhsEvent.reminderDays[0])
            ret = 1;
        else if (lhsEvent.reminderDays[0] < rhsEvent.reminderDays[0])
            ret = -1;
        else
            ret = 0;
        return ret;
    }
}
