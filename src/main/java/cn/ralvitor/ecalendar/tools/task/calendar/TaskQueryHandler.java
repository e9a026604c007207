/*
 * Receives the results of the asynchronous calendar queries started for a TaskReminderManager and
 * routes them by token: the calendar list, one day's instances, the event row, its reminders and
 * the owner check. The instance query chains into the event query, and the event query chains into
 * the reminder query when the event has an alarm, all through the manager's own queryHandler.
 * Results go to the manager's TaskCallback, except the owner check, which writes into oldTask and
 * newTask. Each branch closes its cursor, and results are dropped once the manager's activity is
 * gone or finishing.
 */
package cn.ralvitor.ecalendar.tools.task.calendar;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.MLog;

import java.util.ArrayList;

/**
 * 通用查询处理类
 */
final class TaskQueryHandler extends AsyncQueryHandler {
    /**
     * Tokens choose the branch in onQueryComplete, and each expects its own cookie: long[]{start,
     * end} for QUERY_EVENT, a Long event id for QUERY_INSTANCE, a Long for QUERY_CALENDARS.
     */
    static final int QUERY_EVENT = 1;
    static final int QUERY_CHECK_OWNER = 2;
    static final int QUERY_REMINDERS = 4;
    static final int QUERY_CALENDARS = 8;
    static final int QUERY_INSTANCE = 1001;

    final TaskReminderManager owner;

    public TaskQueryHandler(TaskReminderManager reminderManager, ContentResolver resolver) {
        super(resolver);
        owner = reminderManager;
    }

    @Override
    protected final void onQueryComplete(int token,
                                         Object cookie, Cursor cursor) {
        // A null cursor ends handling silently, so no callback fires for that query.
        if (cursor == null) {
            return;
        }
        // Late results after the activity has gone or is finishing are discarded, with the cursor
        // closed.
        if (owner.activity == null || owner.activity.isFinishing()) {
            cursor.close();
            return;
        }

        switch (token) {
            case TaskQueryHandler.QUERY_EVENT:
                /* 查询事件信息 */
                try {
                    // In the empty case the cursor is closed before onEventLoaded receives it with
                    // zero times and false, so the callback must not read from it.
                    if (cursor.getCount() == 0) {
                        cursor.close();
                        if (owner.callback != null) {
                            owner.callback.onEventLoaded(cursor, owner.eventUri, 0, 0, false);
                        }
                        return;
                    }
                    /* 如果有回调，则回调 */
                    if (owner.callback != null) {
                        // The cookie is the long[]{start, end} built by the QUERY_INSTANCE branch;
                        // a QUERY_EVENT started with any other cookie throws ClassCastException
                        // here.
                        long[] ids = (long[]) cookie;
                        owner.callback.onEventLoaded(cursor, owner.eventUri, ids[0], ids[1], true);
                    }

                    /* 查询提醒设置 */
                    long eventId = CalendarEventHelper.getEventId(cursor);
                    // Reminders are only looked up when the event row has an alarm; their rows
                    // come back under QUERY_REMINDERS.
                    if (CalendarEventHelper.hasAlarm(cursor)) {
                        Uri uri = CalendarContract.Reminders.CONTENT_URI;
                        String selection = CalendarContract.Reminders.EVENT_ID + "=?";
                        // The id is bound as an argument, e.g. event 42 gives the selection
                        // event_id=? with ["42"].
                        String[] selectionArgs = new String[]{Long.toString(eventId)};
                        owner.queryHandler.startQuery(TaskQueryHandler.QUERY_REMINDERS, null, uri,
                                CalendarEventHelper.REMINDERS_PROJECTION, selection, selectionArgs, null);
                    }
                } finally {
                    // The callback above must read all it needs before returning, because the
                    // cursor is closed here on every path.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                break;
            case TaskQueryHandler.QUERY_CHECK_OWNER:
                try {
                    // Column positions follow the query's projection: 0 calendar id, 1 display
                    // name, 2 owner account, 4 color; only rows whose column 3 equals 2 set the
                    // owner fields.
                    while (cursor.moveToNext()) {
                        String displayName = cursor.getString(1);
                        String ownerName = cursor.getString(2);
                        int color = cursor.getInt(4);
                        if (cursor.getInt(3) == 2) {
                            // Each task's organizer must be non-null here, since equalsIgnoreCase
                            // is called on it; isOwner is a case-insensitive match against the
                            // account.
                            if (ownerName != null) {
                                owner.oldTask.ownerAccount = ownerName;
                                owner.oldTask.isOwner = owner.oldTask.organizer.equalsIgnoreCase(ownerName);
                                owner.newTask.ownerAccount = ownerName;
                                owner.newTask.isOwner = owner.newTask.organizer.equalsIgnoreCase(ownerName);
                            }
                            if (TextUtils.isEmpty(displayName)) {
                                // 日历名字为空时，用账号代替
                                owner.oldTask.ownerName = owner.oldTask.ownerAccount;
                                owner.newTask.ownerName = owner.newTask.ownerAccount;
                            } else {
                                owner.oldTask.ownerName = displayName;
                                owner.newTask.ownerName = displayName;
                            }

                        }
                        // A row whose account matches the old task's organizer becomes the
                        // calendar of both tasks (id and color); every other row is added to both
                        // tasks as a CalendarEvent choice.
                        if (ownerName != null && owner.oldTask.organizer != null && owner.oldTask.organizer.equalsIgnoreCase(ownerName)) {
                            int calendarId = cursor.getInt(0);
                            owner.oldTask.calendarId = calendarId;
                            owner.oldTask.calendarColor = color;
                            owner.newTask.calendarId = calendarId;
                            owner.newTask.calendarColor = color;
                        } else {
                            // One CalendarEvent instance is shared by both tasks, so a change made
                            // through one task shows in the other.
                            CalendarEvent calendarEvent = new CalendarEvent(displayName, ownerName);
                            calendarEvent.color = color;
                            owner.oldTask.addCalendarEvent(calendarEvent);
                            owner.newTask.addCalendarEvent(calendarEvent);
                        }
                    }
                } finally {
                    cursor.close();
                }
                break;
            case TaskQueryHandler.QUERY_REMINDERS:
                try {
                    // Reminders are built in cursor order from columns 1 and 2; an event with no
                    // reminder rows still gives an empty list to the callback.
                    ArrayList<ReminderItem> reminderItems = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        reminderItems.add(ReminderItem.valueOf(cursor.getInt(1), cursor.getInt(2)));
                    }
                    if (owner.callback != null) {
                        owner.callback.onRemindersLoaded(reminderItems);
                    }
                } finally {
                    cursor.close();
                }
                break;
            case TaskQueryHandler.QUERY_INSTANCE:
                // The cookie is the event id that queryInstances passed as a Long, unboxed here.
                long eventId = (long) cookie;
                try {
                    // The window can return instances of many events; the loop keeps the first row
                    // whose event id matches.
                    if (cursor.moveToFirst()) {
                        long start = 0;
                        long end = 0;
                        // If no row matches, start and end stay 0 and the event query still runs
                        // with them.
                        do {
                            if (cursor.getLong(cursor.getColumnIndex(CalendarContract.Instances.EVENT_ID)) == eventId) {
                                start = cursor.getLong(cursor.getColumnIndex(CalendarContract.Instances.BEGIN));
                                end = cursor.getLong(cursor.getColumnIndex(CalendarContract.Instances.END));
                                break;
                            }
                        } while (cursor.moveToNext());
                        // eventUri is kept on the manager because the QUERY_EVENT branch hands it
                        // to onEventLoaded.
                        owner.eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
                        // 查询事件
                        owner.queryHandler.startQuery(TaskQueryHandler.QUERY_EVENT, new long[]{start, end}, owner.eventUri,
                                CalendarEventHelper.EVENT_PROJECTION, null, null, null);
                    } else if (owner.callback != null) {
                        // An empty day window reports not found with the cursor still open; it is
                        // closed in finally after the callback returns.
                        owner.callback.onEventLoaded(cursor, owner.eventUri, 0, 0, false);
                    }
                } finally {
                    cursor.close();
                }
                break;
            case TaskQueryHandler.QUERY_CALENDARS:
                try {
                    // queryCalendars passes -1 to ask for the list itself; any other Long is a
                    // check whose answer is only whether any row came back.
                    if ((Long) cookie == -1) {
                        // 返回日历列表
                        if (owner.callback != null) {
                            // The cursor is closed in finally as soon as onCalendarsLoaded
                            // returns, so the callback must copy rows rather than keep the cursor.
                            owner.callback.onCalendarsLoaded(cursor);
                        }
                    } else if (cursor != null && cursor.getCount() > 0) {
                        if (owner.callback != null) {
                            owner.callback.onCalendarChecked(true);
                        }
                    } else {
                        if (owner.callback != null) {
                            owner.callback.onCalendarChecked(false);
                        }
                    }
                } finally {
                    cursor.close();
                }
                break;
            // Tokens with no branch only close their cursor.
            default: {
                MLog.d("关闭游标.......");
                cursor.close();
            }
        }
    }
}
