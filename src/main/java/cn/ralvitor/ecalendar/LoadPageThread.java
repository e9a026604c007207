/*
 * Parses a calendar event from a URL on its own thread. It first sends message 1 to the activity's
 * handler, then posts a SaveResultRunnable back to that handler carrying the parsed event, which
 * may be null.
 */
package cn.ralvitor.ecalendar;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.common.CalendarEventLoader;

/** Background thread that loads an event for the given URL and posts the save result. */
final class LoadPageThread extends Thread {
    final WebViewActivity activity;
    final Context context;
    final String url;

    LoadPageThread(WebViewActivity activity, Context context, String url) {
        super();
        this.activity = activity;
        this.context = context;
        this.url = url;
    }

    @Override
    public final void run() {
        this.activity.handler.sendEmptyMessage(1);
        CalendarEvent event = CalendarEventLoader.parseEvent(this.context, this.url);
        this.activity.handler.post(new SaveResultRunnable(this, event));
    }
}
