/*
 * Orders ContactBean objects by ascending getFirstChar2Long key, comparing rather than subtracting
 * so that large long keys cannot overflow; any other argument type throws ClassCastException.
 */
package cn.ralvitor.ecalendar.common.contact;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import java.util.Comparator;

public final class FirstCharComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        ContactBean p1 = (ContactBean) lhs;
        ContactBean p2 = (ContactBean) rhs;
        long lhsKey = p1.getFirstChar2Long();
        long rhsKey = p2.getFirstChar2Long();
        return lhsKey < rhsKey ? -1 : (lhsKey == rhsKey ? 0 : 1);
    }
}
