/*
 * Deletes a system calendar event in two asynchronous steps: loadEventForDelete queries the event
 * row through a DeleteCallbackHandler, whose result builds a TaskData and calls showDeleteDialog,
 * and the dialog's delete button then removes or cancels the event. The listeners and the handler
 * all hold this instance and read its package-private fields (task, start and end times,
 * selectedReminder, callback), so those fields must be set before a button is pressed. The
 * callback runs after a delete completes, or right after a cancel update is queued.
 */
package cn.ralvitor.ecalendar.tools.task.calendar;

import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.tools.systemcalendar.CalendarAsyncHelper;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

/**
 * 系统日历事件删除者工具类
 */
public final class EventDeleter {

    /**
     * 自定义对话框
     */
    private CustomDialog dialog;
    /**
     * 对话框显隐监听
     */
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * 任务ID
     */
    private String taskId;
    /**
     * 任务信息
     */
    TaskData task;
    /**
     * 事件开始时间
     */
    long startTime;
    /**
     * 事件结束时间
     */
    /*package*/ long endTime;
    /**
     * 回调
     */
    /*package*/ Runnable callback;
    /**
     * 选中的提醒选项索引
     */
    /*package*/ int selectedReminder;
    /**
     * 提醒功能选择列表
     */
    /*package*/ ArrayList<Integer> reminderOptions;

    /**
     * Created in the constructor as a DeleteCallbackHandler, so query and delete results come back
     * to this same deleter.
     */
    CalendarAsyncHelper asyncHelper;

    /**
     * Each listener keeps a reference to this deleter and reads its current fields at click time,
     * so one instance serves every dialog shown.
     */
    private View.OnClickListener deleteOnlyListener = new DeleteEventClickListener(this);
    private View.OnClickListener deleteAndNotifyListener = new DeleteAndCallbackClickListener(this);
    private DialogInterface.OnClickListener selectReminderListener = new ReminderSelectListener(this);
    private DialogInterface.OnClickListener confirmDeleteListener = new ConfirmDeleteListener(this);
    private View.OnClickListener confirmDeleteButtonListener = new ConfirmDeleteClickListener(this);


    private Context context;

    public EventDeleter(Context context) {
        this.context = context;
        asyncHelper = new DeleteCallbackHandler(this, this.context);
    }

    /**
     * When eventId is -1 nothing is stored and no query runs, so no dialog appears and the
     * callback is never called.
     */
    public void loadEventForDelete(final long start, final long end, long eventId, int reminder, final Runnable callback) {
        if (eventId != -1) {
            final Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
            // The result arrives later in DeleteCallbackHandler.onQueryComplete, which reads the
            // times, reminder and callback assigned just below.
            asyncHelper.startQuery(CalendarAsyncHelper.nextToken(), uri, CalendarEventHelper.EVENT_PROJECTION, null, null, null);
            startTime = start;
            this.endTime = end;
            this.selectedReminder = reminder;
            this.callback = callback;
        }
    }

    /**
     * 显示删除对话框
     */
    public void showDeleteDialog(long start, long end, TaskData taskData, int reminder) {
        // Sets every field again, so calling this directly without loadEventForDelete also leaves
        // the listeners with the data they need.
        this.selectedReminder = reminder;
        startTime = start;
        this.endTime = end;
        task = taskData;
        taskId = task.taskId;
        String systemCalendarId = task.systemCalendarId;
        String owner = task.ownerId;
        // Without a system calendar id, the button depends on ownerId: null deletes the event row,
        // any other value marks it canceled and runs the callback at once; with an id, the button
        // deletes only when selectedReminder is not -1.
        if (TextUtils.isEmpty(systemCalendarId)) {
            CustomDialog builder = new CustomDialog(context);
            builder.setTitle(R.string.notice);
            builder.setMessage(R.string.task_delete_system);
            if (owner == null) {
                builder.setPositiveButton(R.string.btn_delete, deleteOnlyListener);
            } else {
                builder.setPositiveButton(R.string.btn_delete, deleteAndNotifyListener);
            }
            builder.setNegativeButton(R.string.btn_cancel, null);
            builder.setOnDismissListener(dismissListener);
            builder.show();
            dialog = builder;
        } else {
            CustomDialog builder = new CustomDialog(context);
            builder.setTitle(R.string.notice);
            builder.setMessage(R.string.task_delete_system);
            builder.setPositiveButton(R.string.btn_delete, confirmDeleteButtonListener);
            builder.setNegativeButton(R.string.btn_cancel, null);
            builder.setOnDismissListener(dismissListener);
            builder.show();
            dialog = builder;
        }
    }
}
