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

    /**
     * Ascending by reminderDays[0], so the nearest holiday comes first. Equal counts return 0, and
     * Collections.sort keeps their order.
     */
    @Override
    public final int compare(Object obj0, Object obj1) {
        int ret;
        CalendarEvent c0 = (CalendarEvent) obj0;
        CalendarEvent c1 = (CalendarEvent) obj1;
        if (c0.reminderDays[0] > c1.reminderDays[0])
            ret = 1;
        else if (c0.reminderDays[0] < c1.reminderDays[0])
            ret = -1;
        else
            ret = 0;
        return ret;
    }
}
