/*
 * Loads system calendar events into a new list, either for one day or for a text search, by
 * handing the work to static methods of SystemCalendarEvent. Both paths first take a fresh request
 * id from one shared counter and pass that id together with the counter itself.
 */
package cn.ralvitor.ecalendar.tools.systemcalendar.under4;

import android.content.Context;
import android.text.format.Time;

import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

public final class CalendarEventLoader {
    /**
     * Shared by both load methods and incremented once per request; the counter object is passed
     * along with each new value.
     */
    private AtomicInteger requestCounter = new AtomicInteger();
    private Context context;

    public CalendarEventLoader(final Context context) {
        this.context = context;
    }

    /**
     * Returns the list that SystemCalendarEvent.loadEvents filled in place, with time and day
     * passed on unchanged.
     */
    public final ArrayList<SystemCalendarEvent> loadEventsForDay(final int day, final long time) {
        int requestId = this.requestCounter.incrementAndGet();
        ArrayList<SystemCalendarEvent> arrayList = new ArrayList<>();
        Time monthStart = new Time();
        monthStart.set(time);
        // Raw zone offset in whole hours, without daylight saving; for example 28 800 000 ms gives
        // 8.
        int offsetHours = TimeZone.getDefault().getRawOffset() / 60 / 1000 / 60;
        // Moves monthStart to 00:00:00 on day 1 of the month and year that hold time, then shifts
        // its hour by the offset above.
        monthStart.set(0, 0, 0, 1, monthStart.month, monthStart.year);
        monthStart.hour += offsetHours;
        SystemCalendarEvent.loadEvents(this.context, arrayList, time, day, requestId,
                this.requestCounter);
        return arrayList;
    }

    /**
     * Runs a search for the query text and returns the list that searchEvents filled.
     */
    public final ArrayList<SystemCalendarEvent> loadEventsByQuery(
                final String query) {
        int requestId = this.requestCounter.incrementAndGet();
        ArrayList<SystemCalendarEvent> arrayList = new ArrayList<>();
        SystemCalendarEvent.searchEvents(query, this.context, arrayList,
                requestId, this.requestCounter);
        return arrayList;
    }
}
