package cn.ralvitor.ecalendar.tools.systemcalendar;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Month queries of the device calendar (Ice Cream Sandwich and later).
 */
public final class SystemCalendarHelper {
    private final Context context;
    private final AtomicInteger requestCounter = new AtomicInteger();

    public SystemCalendarHelper(Context context) {
        this.context = context;
    }

    /**
     * Occurrences from day 1 of startYear/startMonth on, over days days (months are 1-based).
     * The end month is implied by days.
     */
    public final ArrayList<SystemCalendarEvent> queryEvents(int startYear, int startMonth, int endYear, int endMonth,
                                                          int days) {
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(startYear, startMonth - 1, 1, 0, 0, 0);
        ArrayList<SystemCalendarEvent> events = new ArrayList<SystemCalendarEvent>();
        SystemCalendarEvent.loadEvents(context, events, start.getTimeInMillis(), days,
                requestCounter.incrementAndGet(), requestCounter);
        return events;
    }
}
