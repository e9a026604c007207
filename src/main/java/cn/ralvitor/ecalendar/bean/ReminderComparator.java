package cn.ralvitor.ecalendar.bean;

import java.util.Comparator;

/**
 * Orders reminders in groups: lineType 4 first, then those with the alarm flag set, then lineType
 * other than 1, then lineType 1. Within a group, the earlier start time comes first.
 */
final class ReminderComparator implements Comparator {
    final CalendarDayBean owner;

    ReminderComparator(CalendarDayBean themedCalendarDayBean) {
        owner = themedCalendarDayBean;
    }

    public final int compare(Object obj, Object obj1) {
        CalendarEvent calendarevent = (CalendarEvent) obj;
        CalendarEvent calendarevent1 = (CalendarEvent) obj1;
        int j = 1;
        // When only the second event is lineType 4, this test fails and j stays 1, which puts the
        // first event after it.
        if (calendarevent.lineType == 4 || calendarevent1.lineType != 4)
            if (calendarevent.lineType == 4 && calendarevent1.lineType != 4) {
                j = -1;
            } else if (calendarevent.lineType == 4 && calendarevent1.lineType == 4) {
                // Minutes since midnight, so hour and minute compare in one step; 9:30 gives 570.
                int i = calendarevent.startHour * 60 + calendarevent.startMinute;
                int k = calendarevent1.startHour * 60 + calendarevent1.startMinute;
                if (i < k)
                    j = -1;
                else if (i <= k)
                    j = 0;
            } else if (!calendarevent.isAlarmFlag() && calendarevent1.isAlarmFlag()) {
                j = 1;
            } else if (calendarevent.isAlarmFlag() && !calendarevent1.isAlarmFlag()) {
                j = -1;
            } else if (calendarevent.isAlarmFlag() && calendarevent1.isAlarmFlag()) {
                int k = calendarevent.startHour * 60 + calendarevent.startMinute;
                int l = calendarevent1.startHour * 60 + calendarevent1.startMinute;
                if (k < l)
                    j = -1;
                else if (k <= l)
                    j = 0;
            } else if (calendarevent.lineType != 1 || calendarevent1.lineType == 1) {
                // lineType 1 sorts last. If the first event is 1 and the second isn't, this block
                // is skipped and j stays 1.
                if (calendarevent.lineType != 1 && calendarevent1.lineType == 1) {
                    j = -1;
                } else {
                    int k = calendarevent.startHour * 60 + calendarevent.startMinute;
                    int l = calendarevent1.startHour * 60 + calendarevent1.startMinute;
                    if (k < l)
                        j = -1;
                    else if (k <= l)
                        j = 0;
                }
            }
        return j;
    }
}
