/*
 * Sorts BirthdayBean objects by jiangeDays, smallest first; compare never reads the stored
 * activity.
 */
package cn.ralvitor.ecalendar.settings;

import cn.ralvitor.ecalendar.bean.gson.BirthdayBean;

import java.util.Comparator;

final class BirthdayDateComparator implements Comparator {
    final ManageBirthdayActivity activity;

    BirthdayDateComparator(ManageBirthdayActivity activity) {
        this.activity = activity;
    }

    /**
     * Both arguments are cast, so an element that is not a BirthdayBean throws ClassCastException.
     * Example: jiangeDays 3 against 10 returns -1.
     */
    public final int compare(Object lhs, Object rhs) {
        BirthdayBean first = (BirthdayBean) lhs;
        BirthdayBean second = (BirthdayBean) rhs;
        if (first.jiangeDays > second.jiangeDays) {
            return 1;
        }
        if (first.jiangeDays < second.jiangeDays) {
            return -1;
        }
        return 0;
    }
}
