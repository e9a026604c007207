/*
 * Orders ActionUser objects by index from highest to lowest. For indexes 3 and 5, compare returns
 * 5 - 3 = 2, so index 5 sorts first.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.ActionUser;

import java.util.Comparator;

public final class ActionUserIndexComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        ActionUser lhs = (ActionUser) o1;
        ActionUser rhs = (ActionUser) o2;
        return rhs.index - lhs.index;
    }
}
