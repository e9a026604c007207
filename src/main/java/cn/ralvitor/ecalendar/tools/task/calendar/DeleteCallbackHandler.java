/*
 * Async helper owned by an EventDeleter: the event query result is turned into a TaskData and
 * shown in the delete dialog, and a finished delete runs the deleter's callback.
 */
package cn.ralvitor.ecalendar.tools.task.calendar;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.tools.systemcalendar.CalendarAsyncHelper;

final class DeleteCallbackHandler extends CalendarAsyncHelper {
    final EventDeleter owner;

    DeleteCallbackHandler(EventDeleter eventDeleter, Context context) {
        super(context);
        owner = eventDeleter;
    }

    @Override
    protected final void onQueryComplete(Cursor cursor) {
        if (cursor != null) {
            // An empty result means the event row is gone; the cursor is closed and no dialog is
            // shown.
            if (!cursor.moveToFirst()) {
                cursor.close();
                return;
            }
            // 读取事件详情后弹出删除对话框
            TaskData taskData = new TaskData();
            CalendarEventHelper.fillTaskData(taskData, cursor);
            // Closing before the dialog opens is fine because fillTaskData has already copied the
            // row into taskData.
            cursor.close();
            // The start, end and reminder come from loadEventForDelete, which stores them on the
            // deleter before this result can be handled.
            owner.showDeleteDialog(owner.startTime, owner.endTime, taskData, owner.selectedReminder);
        }
    }

    @Override
    protected final void onDeleteComplete(int token, Object cookie, int result) {
        super.onDeleteComplete(token, cookie, result);
        MLog.d("删除系统日历回调,token:" + token + ",result:" + result);
        // The callback is optional; it only runs here after deletes, while the canceled-status
        // path runs it from its own click listener.
        if (owner.callback != null) {
            owner.callback.run();
        }
    }
}
