package cn.ralvitor.ecalendar.settings;

import cn.ralvitor.ecalendar.bean.WeatherEvent;

import java.util.Comparator;

/**
 * Orders notes newest first by start year, month, day, hour and minute; equal times compare as 0
 * and keep their order, since Collections.sort is stable.
 */
final class NoteSortComparator implements Comparator {
    final ConfigureNote2x2Activity activity;

    private NoteSortComparator(ConfigureNote2x2Activity configurenote2x2activity) {
        super();
        activity = configurenote2x2activity;
    }

    public final int compare(Object obj, Object obj1) {
        WeatherEvent event = (WeatherEvent) obj;
        WeatherEvent event1 = (WeatherEvent) obj1;
        int result;
        // An earlier first note returns 1 and sorts after the other, a later one returns -1; for
        // example, 2020 against 2021 gives 1.
        if (event.startYear <= event1.startYear) {
            if (event.startYear < event1.startYear) {
                result = 1;
            } else if (event.startMonth <= event1.startMonth) {
                if (event.startMonth < event1.startMonth) {
                    result = 1;
                } else if (event.startDate <= event1.startDate) {
                    if (event.startDate < event1.startDate) {
                        result = 1;
                    } else if (event.startHour <= event1.startHour) {
                        if (event.startHour < event1.startHour) {
                            result = 1;
                        } else if (event.startMinute <= event1.startMinute) {
                            result = event.startMinute < event1.startMinute ? 1 : 0;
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

    /**
     * Takes a byte that is never read and delegates to the private constructor.
     */
    NoteSortComparator(ConfigureNote2x2Activity configurenote2x2activity, byte byte0) {
        this(configurenote2x2activity);
    }
}
