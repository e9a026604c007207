/*
 * Entry point for outside code working with the system calendar: it starts calendar, instance and
 * event queries through one TaskQueryHandler, runs saves and deletes through a reused
 * TaskSaveRunnable, and passes reminder writes straight to CalendarEventHelper. The
 * package-private fields (callback, eventUri, oldTask, newTask, activity) are state shared with
 * the query handler and the runnable, so each query call replaces the callback used for every
 * result still pending.
 */
package cn.ralvitor.ecalendar.tools.task.calendar;

import android.app.Activity;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.format.Time;

import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 任务提醒管理工具类，供外部操作系统日历使用
 */
public final class TaskReminderManager {

    CalendarEventHelper reminderHelper;
    /**
     * 查询结果回调
     */
    TaskCallback callback;
    /**
     * 当前处理的事件的URI
     */
    Uri eventUri;
    /**
     * 专用的查询处理类
     */
    TaskQueryHandler queryHandler;
    /**
     * 旧任务信息
     */
    TaskData oldTask;
    /**
     * 新任务
     */
    TaskData newTask;
    /**
     * 当前上下文所在的Activity
     */
    Activity activity;
    /**
     * One runnable is reused for every save and delete; each call overwrites its flags and the
     * data it needs.
     */
    private final TaskSaveRunnable taskRunner;

    public TaskReminderManager(Activity activity) {
        taskRunner = new TaskSaveRunnable(this);
        this.activity = activity;
        reminderHelper = new CalendarEventHelper(activity);
        queryHandler = new TaskQueryHandler(this, activity.getContentResolver());
    }

    /**
     * 查询可写且可见的日历
     */
    public final void queryCalendars(TaskCallback callback) {
        // Column order here fixes the indexes that onCalendarsLoaded sees in the cursor.
        String[] projection = {"_id", "calendar_displayName", "ownerAccount", "calendar_color", "canOrganizerRespond",
                "calendar_access_level", "visible", "maxReminders", "allowedReminders", "allowedAttendeeTypes",
                "allowedAvailability", "account_name", "account_type"};
        this.callback = callback;
        // The -1L cookie makes the QUERY_CALENDARS branch return the list; only visible calendars
        // with an access level of 500 or more are kept, sorted by access level ascending.
        queryHandler.startQuery(TaskQueryHandler.QUERY_CALENDARS, -1L, CalendarContract.Calendars.CONTENT_URI, projection,
                "calendar_access_level>=500 AND visible=1", null, "calendar_access_level");
    }

    /**
     * 查询实例，用于打开重复事件
     *
     * @param callback 查询结果回调
     * @param eventId  事件ID
     * @param dateTime 指定的日期
     */
    public final void queryInstances(TaskCallback callback, long eventId, long dateTime) {
        // 查询指定日期当天的实例
        Calendar today = Calendar.getInstance();
        // Only the date of dateTime is kept; the window runs from 00:00 to 23:59 of that day in
        // the device's default time zone.
        today.setTimeInMillis(dateTime);
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH);
        int day = today.get(Calendar.DATE);
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        Time time = new Time();
        // Time months are zero-based like Calendar.MONTH, so the month passes through unchanged.
        time.set(0, 0, 0, day, month, year);
        // The Instances URI takes the begin and end millis as two appended path segments.
        ContentUris.appendId(builder, time.toMillis(true));
        time.hour = 23;
        time.minute = 59;
        ContentUris.appendId(builder, time.toMillis(true));

        this.callback = callback;
        // The eventId goes as the cookie, boxed to Long, so the QUERY_INSTANCE branch can pick
        // this event's instance out of the day.
        queryHandler.startQuery(TaskQueryHandler.QUERY_INSTANCE, eventId, builder.build(), null, null, null,
                null);
    }

    /**
     * 新增或编辑任务提醒，删除会单独调用另一个方法
     *
     * @param oldData 旧任务
     * @param newData 新任务
     */
    public final void saveTasks(TaskData oldData, TaskData newData) {
        // Stored on the manager before the run because isTaskEmpty reads oldTask and newTask from
        // here, not from the runnable.
        oldTask = oldData;
        newTask = newData;
        taskRunner.setFlags(TaskSaveRunnable.FLAG_SAVE);
        taskRunner.setOldTask(oldData);
        taskRunner.setNewTask(newData);
        // 操作系统日历
        taskRunner.reset();
        taskRunner.run();
    }

    /**
     * 删除系统日历事件
     *
     * @param event    系统日历事件
     * @param callback 回调
     */
    public final void deleteEvent(SystemCalendarEvent event, Runnable callback) {
        // Only flags, event and callback are replaced; the tasks from an earlier save stay set but
        // are skipped because FLAG_SAVE is not among the flags.
        taskRunner.setFlags(TaskSaveRunnable.FLAG_DELETE);
        taskRunner.setEvent(event);
        taskRunner.setCallback(callback);
        taskRunner.run();
    }

    /**
     * 保存提醒设置
     */
    public final void saveReminders(long eventId, ArrayList<ReminderItem> reminders) {
        reminderHelper.saveReminders(eventId, reminders);
    }

    /**
     * 清除提醒设置
     */
    public final void clearReminders(long eventId) {
        reminderHelper.clearReminders(eventId);
    }

    final boolean isTaskEmpty() {
        // Empty means no new task and an old task whose title and description are both null or
        // only whitespace, e.g. title "  " with description null; oldTask must be non-null when
        // newTask is null.
        return newTask == null && (oldTask.title == null || oldTask.title.trim().length() <= 0) && (oldTask.description == null || oldTask.description.trim().length() <= 0);
    }
}
