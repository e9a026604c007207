package cn.ralvitor.ecalendar;

import java.util.ArrayList;

/**
 * Posted to handler to deliver computed week data (7 days) to the observer.
 */
final class WeekDataCallbackRunnable implements Runnable {
    final WeekDataLoader loader;
    final ArrayList list;

    WeekDataCallbackRunnable(WeekDataLoader loader, ArrayList list) {
        this.loader = loader;
        this.list = list;
    }

    @Override
    public final void run() {
        // With no callback the week is dropped; the second argument is always false here.
        if(this.loader.callback != null) {
            this.loader.callback.onDataLoaded(this.list, false);
        }
    }
}
