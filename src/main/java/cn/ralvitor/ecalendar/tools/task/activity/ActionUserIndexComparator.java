package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.ActionUser;

import java.util.Comparator;

public final class ActionUserIndexComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        ActionUser d1 = (ActionUser) o1;
        ActionUser d2 = (ActionUser) o2;
        return d2.index - d1.index;
    }
}
