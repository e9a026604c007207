/*
 * Delivers a loaded day list to CalendarDataLoader's listener, always with false; the listener is
 * read when the runnable runs, so one cleared by then is skipped.
 */
package cn.ralvitor.ecalendar;

import java.util.ArrayList;

/**
 * Delivers a loaded day list to the loader's listener.
 */
final class ListCallbackRunnable implements Runnable {
    final CalendarDataLoader owner;
    final ArrayList list;

    ListCallbackRunnable(CalendarDataLoader owner, ArrayList list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public final void run() {
        if(this.owner.listener != null) {
            this.owner.listener.onDataLoaded(this.list, false);
        }
    }
}
