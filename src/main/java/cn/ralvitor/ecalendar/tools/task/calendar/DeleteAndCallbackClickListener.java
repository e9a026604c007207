/*
 * Delete-button listener that does not remove the event row but sets its status to canceled, then
 * runs the owning EventDeleter's callback straight away.
 */
package cn.ralvitor.ecalendar.tools.task.calendar;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;

import cn.ralvitor.ecalendar.tools.systemcalendar.CalendarAsyncHelper;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 将系统日历事件标记为已取消并执行回调的点击监听
 */
final class DeleteAndCallbackClickListener implements View.OnClickListener {
    final EventDeleter owner;

    DeleteAndCallbackClickListener(EventDeleter eventDeleter) {
        owner = eventDeleter;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        long eventId = owner.task.eventId;
        if (eventId != -1) {
            ContentValues values = new ContentValues();
            // Only the STATUS column is written, so every other column of the event row keeps its
            // value.
            values.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CANCELED);
            Uri updateUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
            // 执行更新
            owner.asyncHelper.startUpdate(CalendarAsyncHelper.nextToken(), updateUri, values);
        }
        // The callback runs as soon as the update is queued, not when it completes, and it also
        // runs when eventId is -1 and nothing was updated.
        if (owner.callback != null) {
            owner.callback.run();
        }
    }
}
