/*
 * Orders notebook rows by the same rules as EventItemComparator. Item type 6 comes first, then
 * ascending cycleType, cycleDay and cycleMonthDay, then type 3 first on equal dates, then unpassed
 * rows before passed ones. Passed rows run latest start first. Unpassed rows run by start time,
 * earliest first while ascending is true, as the constructor sets it. Each branch that falls out
 * to -1 states that return where it branches.
 */
package cn.ralvitor.ecalendar.widget;

import java.util.Comparator;

import cn.ralvitor.ecalendar.bean.CalendarEvent;

public final class NotebookItemComparator implements Comparator {
    /**
     * Read only for unpassed rows that tie on date and type.
     */
    boolean ascending;
    final NotebookRemoteViewsFactory owner;

    public NotebookItemComparator(NotebookRemoteViewsFactory factory) {
        owner = factory;
        ascending = true;
    }

    // Type 6 items lead, then by date; on the same date type 3 items lead, then by time
    public final int compare(Object lhs, Object rhs) {
        CalendarEvent event0 = (CalendarEvent) lhs;
        CalendarEvent event1 = (CalendarEvent) rhs;
       // Skipped only when the left row is type 6 and the right one is not; the final return -1
       // then puts the left row first.
       if (event0.itemType != 6 || event1.itemType == 6) {
            if (event1.itemType == 6 && event0.itemType != 6) return 1;
            if (event0.cycleType > event1.cycleType) return 1;
            // Reached with equal or smaller left cycleType, since a larger one already returned 1;
            // a smaller one returns -1 at the matching else.
            if (event0.cycleType >= event1.cycleType) {
                if (event0.cycleDay > event1.cycleDay) return 1;
                if (event0.cycleDay >= event1.cycleDay) {
                    if (event0.cycleMonthDay > event1.cycleMonthDay) return 1;
                    // A type 3 left row against a non-type-3 row takes the else and returns -1, so
                    // the type 3 row leads.
                    if (event0.cycleMonthDay >= event1.cycleMonthDay && (event0.itemType != 3 || event1.itemType == 3)) {
                        if (event1.itemType == 3 && event0.itemType != 3) {
                            return 1;
                        } else if (event0.passed && !event1.passed) {
                            return 1;
                        } else if (!event0.passed && event1.passed) {
                            return -1;
                        } else if (event0.passed && event1.passed) {
                            // Both rows passed: a row at 18:05 sorts before one at 07:40.
                            if (event0.startHour > event1.startHour) return -1;
                            if (event0.startHour < event1.startHour) return 1;
                            if (event0.startMinute > event1.startMinute) return -1;
                            if (event0.startMinute < event1.startMinute) return 1;
                            return 0;
                        } else {
                            if (!ascending) {// if descending
                                if (event0.startHour > event1.startHour) return -1;
                                if (event0.startHour < event1.startHour) return 1;
                                if (event0.startMinute > event1.startMinute) return -1;
                                if (event0.startMinute < event1.startMinute) return 1;
                                return 0;
                            } else {
                                // An unpassed 07:40 row sorts before 18:05. An exact tie returns
                                // 0, and Collections.sort keeps those rows in list order.
                                if (event0.startHour > event1.startHour) return 1;
                                if (event0.startHour < event1.startHour) return -1;
                                if (event0.startMinute > event1.startMinute) return 1;
                                if (event0.startMinute < event1.startMinute) return -1;
                                return 0;
                            }
                        }
                    } else return -1;
                } else return -1;
            } else return -1;
        }
       return -1;
    }


}
