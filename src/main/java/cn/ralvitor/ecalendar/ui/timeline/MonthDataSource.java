/*
 * Maps dates to a running month index and turns an integer index back into the year and month that
 * the EventProvider expects.
 */
package cn.ralvitor.ecalendar.ui.timeline;

import java.util.Calendar;
import java.util.List;

public final class MonthDataSource
        implements MonthSource {
    private EventProvider source;

    public MonthDataSource(EventProvider source) {
        this.source = source;
    }

    @Override
    public final double getPosition(Calendar calendar) {
        // The value is the year times 12, plus the zero-based month, plus a fraction for the day.
        // For example, 16 March 2020 gives 24240 + 2 + 15/30 = 24242.5.
        return calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH) + ((calendar.get(Calendar.DAY_OF_MONTH) - 1) / 30.0D);
    }

    @Override
    public final List<? extends TimeEvent> getEvents(int position) {
        // This inverts the integer part: 24242 gives year 2020 and month 2 + 1 = 3.
        return source.getEvents(position / 12, position % 12 + 1);
    }
}
