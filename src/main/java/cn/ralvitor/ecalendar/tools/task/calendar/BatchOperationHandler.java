/*
 * Extends the async calendar helper so that, when a batch of content-provider operations
 * completes, the base handling runs first and then the owning CalendarEventHelper's save listener
 * is told the save finished.
 */
package cn.ralvitor.ecalendar.tools.task.calendar;

import android.content.ContentProviderResult;
import android.content.Context;

import cn.ralvitor.ecalendar.tools.systemcalendar.CalendarAsyncHelper;

final class BatchOperationHandler extends CalendarAsyncHelper {
    final CalendarEventHelper helper;

    BatchOperationHandler(CalendarEventHelper calendarEventHelper, Context context) {
        super(context);
        helper = calendarEventHelper;
    }

    @Override
    protected final void onBatchComplete(int token, Object cookie, ContentProviderResult[] results) {
        super.onBatchComplete(token, cookie, results);
        // The listener is optional; without one, completion only runs the base handling.
        if (helper.saveListener != null) {
            helper.saveListener.onSaved();
        }
    }
}
