/*
 * Dialog-button version of the confirm-delete action: on click it deletes the owning
 * EventDeleter's system calendar event through the deleter's async helper.
 */
package cn.ralvitor.ecalendar.tools.task.calendar;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.CalendarContract;

import cn.ralvitor.ecalendar.tools.systemcalendar.CalendarAsyncHelper;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 确认删除
 */
final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final EventDeleter owner;

    ConfirmDeleteListener(EventDeleter eventDeleter) {
        owner = eventDeleter;
    }

    @Override
    @Instrumented
    public final void onClick(DialogInterface dialogInterface, int which) {
        VdsAgent.onClick(this, dialogInterface, which);
        // Nothing is deleted while selectedReminder is -1 or the task's eventId is -1.
        if (owner.selectedReminder != -1) {
            long eventId = owner.task.eventId;
            if (eventId != -1) {
                Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
                // The delete runs asynchronously; its completion reaches
                // DeleteCallbackHandler.onDeleteComplete, which runs the deleter's callback.
                owner.asyncHelper.startDelete(CalendarAsyncHelper.nextToken(), deleteUri);
            }
        }
    }
}
