/*
 * Orders MonthAdapter section keys ascending by their difference, the order its offset scan relies
 * on.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import java.util.Comparator;

final class MonthKeyComparator implements Comparator {
    final MonthAdapter adapter;

    MonthKeyComparator(MonthAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        return ((Integer) lhs).intValue() - ((Integer) rhs).intValue();
    }
}
