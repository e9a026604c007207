package cn.ralvitor.ecalendar.common.contact;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import java.util.Comparator;

/**
 * Same ordering as FirstCharComparator: ascending by getFirstChar2Long, arguments must be
 * ContactBean.
 */
public final class FirstCharOrderComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        ContactBean p1 = (ContactBean) lhs;
        ContactBean p2 = (ContactBean) rhs;
        long l1 = p1.getFirstChar2Long();
        long l2 = p2.getFirstChar2Long();
        return l1 < l2 ? -1 : (l1 == l2 ? 0 : 1);
    }
}
