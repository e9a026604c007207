/*
 * Runs a keyword search of the device calendar on the calling thread and returns a fresh list.
 * Each call takes a new id from this searcher's counter, so a search still reading rows on another
 * thread stops once a newer call starts.
 */
package cn.ralvitor.ecalendar.tools.systemcalendar;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keyword search of the device calendar (Ice Cream Sandwich and later).
 */
public final class SystemEventSearcher {
    private final Context context;
    private final AtomicInteger requestCounter = new AtomicInteger();

    public SystemEventSearcher(Context context) {
        this.context = context;
    }

    public final ArrayList<SystemCalendarEvent> search(String query) {
        ArrayList<SystemCalendarEvent> events = new ArrayList<SystemCalendarEvent>();
        SystemCalendarEvent.searchEvents(query, context, events, requestCounter.incrementAndGet(), requestCounter);
        return events;
    }
}
