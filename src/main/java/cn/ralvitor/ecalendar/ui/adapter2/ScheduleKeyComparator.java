/*
 * Orders ScheduleAdapter section keys ascending by their difference, the order its offset scan
 * relies on.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import java.util.Comparator;

final class ScheduleKeyComparator implements Comparator {
    final ScheduleAdapter adapter;

    ScheduleKeyComparator(ScheduleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        return ((Integer) lhs).intValue() - ((Integer) rhs).intValue();
    }
}
