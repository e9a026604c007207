/*
 * Orders notes newest first by comparing start year, month, day, hour and minute in turn, and
 * stops at the first field that differs. NoteLoadThread sorts each loaded batch with it. Every
 * element must be a WeatherEvent, or the casts throw ClassCastException.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.bean.WeatherEvent;

import java.util.Comparator;

/**
 * 笔记日期比较器
 *
 */
final class NoteDateComparator implements Comparator {

    final NoteListActivity activity;

    NoteDateComparator(NoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        WeatherEvent note1 = (WeatherEvent) lhs;
        WeatherEvent note2 = (WeatherEvent) rhs;
        // A larger value returns -1 so it sorts earlier: with equal years, month 5 against month 3
        // gives -1, and the month-5 note comes first.
        if (note1.startYear > note2.startYear) {
            return -1;
        } else if (note1.startYear < note2.startYear) {
            return 1;
        } else {
            if (note1.startMonth > note2.startMonth) {
                return -1;
            } else if (note1.startMonth < note2.startMonth) {
                return 1;
            } else {
                if (note1.startDate > note2.startDate) {
                    return -1;
                } else if (note1.startDate < note2.startDate) {
                    return 1;
                } else {
                    if (note1.startHour > note2.startHour) {
                        return -1;
                    } else if (note1.startHour < note2.startHour) {
                        return 1;
                    } else {
                        if (note1.startMinute > note2.startMinute) {
                            return -1;
                        } else if (note1.startMinute < note2.startMinute) {
                            return 1;
                        } else {
                            // Notes whose fields all match give 0, and Collections.sort keeps them
                            // in their loaded order because its sort is stable.
                            return 0;
                        }
                    }
                }
            }
        }
    }
}
