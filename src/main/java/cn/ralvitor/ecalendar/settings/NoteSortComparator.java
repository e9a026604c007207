/*
 * Orders notes by start time, latest first. It compares startYear, startMonth, startDate,
 * startHour and startMinute in that order, and the first field that differs decides the result.
 * When lhs is earlier the result is 1, so lhs sorts after rhs; when lhs is later the result is -1.
 * Notes equal in all five fields give 0 and keep their relative order under Collections.sort.
 */
package cn.ralvitor.ecalendar.settings;

import cn.ralvitor.ecalendar.bean.WeatherEvent;

import java.util.Comparator;

final class NoteSortComparator implements Comparator {
    final ConfigureNote2x2Activity activity;

    NoteSortComparator(ConfigureNote2x2Activity configureActivity) {
        super();
        activity = configureActivity;
    }

    public final int compare(Object lhs, Object rhs) {
        WeatherEvent first = (WeatherEvent) lhs;
        WeatherEvent second = (WeatherEvent) rhs;
        int result;
        // For example, lhs on day 1 and rhs on day 3 of the same year and month: years and months
        // tie, and startDate 1 < 3 gives 1, so rhs comes first.
        if (first.startYear <= second.startYear) {
            if (first.startYear < second.startYear) {
                result = 1;
            } else if (first.startMonth <= second.startMonth) {
                if (first.startMonth < second.startMonth) {
                    result = 1;
                } else if (first.startDate <= second.startDate) {
                    if (first.startDate < second.startDate) {
                        result = 1;
                    } else if (first.startHour <= second.startHour) {
                        if (first.startHour < second.startHour) {
                            result = 1;
                        } else if (first.startMinute <= second.startMinute) {
                            result = first.startMinute < second.startMinute ? 1 : 0;
                        } else {
                            result = -1;
                        }
                    } else {
                        result = -1;
                    }
                } else {
                    result = -1;
                }
            } else {
                result = -1;
            }
        } else {
            result = -1;
        }
        return result;
    }
}
