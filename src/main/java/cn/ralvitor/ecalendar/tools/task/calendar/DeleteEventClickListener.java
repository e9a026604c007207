/*
 * Delete-button listener that removes the owning EventDeleter's system calendar event without
 * checking any reminder choice.
 */
package cn.ralvitor.ecalendar.tools.task.calendar;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;

import cn.ralvitor.ecalendar.tools.systemcalendar.CalendarAsyncHelper;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 删除系统日历事件的点击监听
 */
final class DeleteEventClickListener implements View.OnClickListener {
    final EventDeleter owner;

    DeleteEventClickListener(EventDeleter eventDeleter) {
        owner = eventDeleter;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        long eventId = owner.task.eventId;
        // An eventId of -1 means there is no system event, so the click does nothing.
        if (eventId != -1) {
            Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
            // 执行删除
            owner.asyncHelper.startDelete(CalendarAsyncHelper.nextToken(), deleteUri);
        }
    }
}
