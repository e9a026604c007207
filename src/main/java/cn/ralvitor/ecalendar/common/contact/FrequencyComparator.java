package cn.ralvitor.ecalendar.common.contact;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import java.util.Comparator;

/**
 * Higher frequency comes first.
 */
public final class FrequencyComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        ContactBean p1 = (ContactBean) lhs;
        ContactBean p2 = (ContactBean) rhs;
        if (p2.frequency != p1.frequency) {
            return (int) (p2.frequency - p1.frequency);
        }
        // Equal frequencies fall back to ascending getFirstChar2Long order.
        long l1 = p1.getFirstChar2Long();
        long l2 = p2.getFirstChar2Long();
        return (l1 < l2) ? -1 : ((l1 == l2) ? 0 : 1);
    }
}
