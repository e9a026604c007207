/*
 * Orders CalendarEvents for a day's list. lineType 4 events come first, then events whose
 * isAlarmFlag is true, then the rest with lineType 1 last, and each group is sorted by start time
 * of day. Items that aren't CalendarEvent make the casts throw ClassCastException.
 */
package cn.ralvitor.ecalendar.bean;

import java.util.Comparator;

final class ReminderComparator implements Comparator {
    final CalendarDayBean owner;

    ReminderComparator(CalendarDayBean themedCalendarDayBean) {
        owner = themedCalendarDayBean;
    }

    public final int compare(Object lhs, Object rhs) {
        CalendarEvent first = (CalendarEvent) lhs;
        CalendarEvent second = (CalendarEvent) rhs;
        int result = 1;
        // When only the second event is lineType 4, this test fails and result stays 1, which puts the
        // first event after it.
        if (first.lineType == 4 || second.lineType != 4)
            if (first.lineType == 4 && second.lineType != 4) {
                result = -1;
            } else if (first.lineType == 4 && second.lineType == 4) {
                // Compares minutes since midnight. 8:30 gives 510 and 9:05 gives 545, so 8:30
                // sorts first (-1); equal minutes give 0.
                int firstMinutes = first.startHour * 60 + first.startMinute;
                int secondMinutes = second.startHour * 60 + second.startMinute;
                if (firstMinutes < secondMinutes)
                    result = -1;
                else if (firstMinutes <= secondMinutes)
                    result = 0;
            } else if (!first.isAlarmFlag() && second.isAlarmFlag()) {
                result = 1;
            } else if (first.isAlarmFlag() && !second.isAlarmFlag()) {
                result = -1;
            } else if (first.isAlarmFlag() && second.isAlarmFlag()) {
                int firstMinutes = first.startHour * 60 + first.startMinute;
                int secondMinutes = second.startHour * 60 + second.startMinute;
                if (firstMinutes < secondMinutes)
                    result = -1;
                else if (firstMinutes <= secondMinutes)
                    result = 0;
            } else if (first.lineType != 1 || second.lineType == 1) {
                // lineType 1 sorts last. If the first event is 1 and the second isn't, this block
                // is skipped and result stays 1.
                if (first.lineType != 1 && second.lineType == 1) {
                    result = -1;
                } else {
                    int firstMinutes = first.startHour * 60 + first.startMinute;
                    int secondMinutes = second.startHour * 60 + second.startMinute;
                    if (firstMinutes < secondMinutes)
                        result = -1;
                    else if (firstMinutes <= secondMinutes)
                        result = 0;
                }
            }
        return result;
    }
}
