/*
 * Orders widget event rows for sorting. Rows with item type 6 come first. The other rows follow
 * cycleType, cycleDay and cycleMonthDay in ascending order, and on equal dates type 3 rows lead.
 * Among the remaining ties, unpassed rows come before passed ones. Passed rows run latest start
 * first, and unpassed rows run by start time in the direction set by ascending. The factory passed
 * to the constructor is kept in owner.
 */
package cn.ralvitor.ecalendar.widget;

import java.util.Comparator;

import cn.ralvitor.ecalendar.bean.CalendarEvent;

public final class EventItemComparator implements Comparator {
    /**
     * Set true by the constructor; when false, unpassed rows with equal dates are ordered latest
     * start first, like passed rows.
     */
    boolean ascending;
   final EventRemoteViewsFactory  owner;

    public EventItemComparator(EventRemoteViewsFactory factory) {
        owner = factory;
        ascending = true;
    }

    // Type 6 items lead, then by date; on the same date type 3 items lead, then by time
    public final int compare(Object lhs, Object rhs) {
        final CalendarEvent event = (CalendarEvent) lhs;
        final CalendarEvent event1 = (CalendarEvent) rhs;
        // Entered unless the left row is type 6 and the right one is not; that case falls through
        // to the final return -1, which puts the left row first.
        if (event.itemType != 6 || event1.itemType == 6) {
            if (event1.itemType == 6 && event.itemType != 6) return 1;
            // The factory sends these three fields as normalYear, normalMonth and normalDate. A
            // smaller left value at any level falls out of the nested ifs to the final return -1.
            if (event.cycleType > event1.cycleType) return 1;
            if (event.cycleType >= event1.cycleType) {
                if (event.cycleDay > event1.cycleDay) return 1;
                if (event.cycleDay >= event1.cycleDay) {
                    if (event.cycleMonthDay > event1.cycleMonthDay) return 1;
                    // Entered unless the left row is type 3 and the right one is not; that case
                    // reaches the final return -1, so the type 3 row leads.
                    if (event.cycleMonthDay >= event1.cycleMonthDay && (event.itemType != 3 || event1.itemType == 3)) {
                        if (event1.itemType == 3 && event.itemType != 3) {
                            return 1;
                        } else if (event.passed && !event1.passed) {
                            return 1;
                        } else if (!event.passed && event1.passed) {
                            return -1;
                        } else {
                            // Both rows passed: the later start comes first, so 14:00 sorts before
                            // 09:30.
                            if (event.passed && event1.passed) {
                                if (event.startHour > event1.startHour) return -1;
                                if (event.startHour < event1.startHour) return 1;
                                if (event.startMinute > event1.startMinute) return -1;
                                if (event.startMinute < event1.startMinute) return 1;
                                return 0;
                            }
                            if(!ascending){
                                if (event.startHour > event1.startHour) return -1;
                                if (event.startHour < event1.startHour) return 1;
                                if (event.startMinute > event1.startMinute) return -1;
                                if (event.startMinute < event1.startMinute) return 1;
                                return 0;
                            }else {
                                // Ascending case: an unpassed 09:30 row sorts before 14:00. An
                                // exact tie returns 0, and Collections.sort is stable, so those
                                // rows keep their list order.
                                if (event.startHour > event1.startHour) return 1;
                                if (event.startHour < event1.startHour) return -1;
                                if (event.startMinute > event1.startMinute) return 1;
                                if (event.startMinute < event1.startMinute) return -1;
                                return 0;
                            }
                        }
                    }
                }
            }
        }
        return -1;
    }
}
