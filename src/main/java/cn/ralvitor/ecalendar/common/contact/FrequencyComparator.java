/*
 * Orders ContactBean objects by descending frequency, so a count of 9 sorts before 3, and breaks
 * ties by ascending getFirstChar2Long key.
 */
package cn.ralvitor.ecalendar.common.contact;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import java.util.Comparator;

public final class FrequencyComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        ContactBean p1 = (ContactBean) lhs;
        ContactBean p2 = (ContactBean) rhs;
        if (p2.frequency != p1.frequency) {
            return (int) (p2.frequency - p1.frequency);
        }
        long lhsKey = p1.getFirstChar2Long();
        long rhsKey = p2.getFirstChar2Long();
        return (lhsKey < rhsKey) ? -1 : ((lhsKey == rhsKey) ? 0 : 1);
    }
}
