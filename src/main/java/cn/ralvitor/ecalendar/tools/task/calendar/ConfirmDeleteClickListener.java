/*
 * Delete-button listener that removes the owning EventDeleter's system calendar event through the
 * deleter's async helper, but only when a reminder choice is set.
 */
package cn.ralvitor.ecalendar.tools.task.calendar;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;

import cn.ralvitor.ecalendar.tools.systemcalendar.CalendarAsyncHelper;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ConfirmDeleteClickListener implements View.OnClickListener {
    final EventDeleter owner;

    ConfirmDeleteClickListener(EventDeleter eventDeleter) {
        owner = eventDeleter;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        // A selectedReminder of -1 skips the delete entirely, and an eventId of -1 means the task
        // has no system event to remove.
        if (owner.selectedReminder != -1) {
            long eventId = owner.task.eventId;
            if (eventId != -1) {
                // Builds the single-event URI by appending the id, e.g. eventId 42 becomes
                // Events.CONTENT_URI followed by /42.
                Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
                // 执行删除
                owner.asyncHelper.startDelete(CalendarAsyncHelper.nextToken(), deleteUri);
            }
        }
    }
}
