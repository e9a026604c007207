/*
 * Orders TimeEvents by start time, then by end time.
 */
package cn.ralvitor.ecalendar.ui.timeline;

import java.util.Comparator;

final class EventTimeComparator
        implements Comparator {
    final TimeLineView view;

    EventTimeComparator(TimeLineView view) {
        this.view = view;
    }

    @Override
    public final int compare(Object _a, Object _b) {
        TimeEvent a = (TimeEvent) _a;
        TimeEvent b = (TimeEvent) _b;

        long timeA = a.getStartTime().getTimeInMillis();
        long timeB = b.getStartTime().getTimeInMillis();
        // Explicit comparisons instead of subtracting the longs keep the result at -1, 0 or 1 with
        // no overflow when narrowing to int.
        int diff = (timeA > timeB) ? 1 : (timeA < timeB) ? -1 : 0;
        if (diff == 0) {
            // If two events start at the same time, put the shorter first.
            timeA = a.getEndTime().getTimeInMillis();
            timeB = b.getEndTime().getTimeInMillis();
            diff = (timeA > timeB) ? 1 : (timeA < timeB) ? -1 : 0;
        }
        return diff;
    }
}
