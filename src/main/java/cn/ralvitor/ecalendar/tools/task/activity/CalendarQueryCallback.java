/*
 * Receives the results of loading a system calendar event and its reminders into the detail
 * screen's eventData, then signals the screen through its handler. Message 100 rebuilds and
 * refreshes the views, and -1 closes the screen. Loading the event copies cursor fields into
 * eventData, and loading reminders sets the alert fields. onCalendarsLoaded ignores its cursor and
 * onCalendarChecked only logs.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.tools.task.calendar.CalendarEventHelper;
import cn.ralvitor.ecalendar.tools.task.calendar.ReminderItem;
import cn.ralvitor.ecalendar.tools.task.calendar.TaskCallback;

import java.util.ArrayList;

final class CalendarQueryCallback implements TaskCallback {
        final SystemDetailNewVisionActivity activity;

        CalendarQueryCallback(SystemDetailNewVisionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCalendarChecked(boolean result) {
            if (result) {
                MLog.e("可以编辑的google 日历");
            } else {
                MLog.e("不能编辑的google 日历");
            }
        }

        @Override
        public void onCalendarsLoaded(Cursor cursor) {
        }

        @Override
        public void onEventLoaded(Cursor calendarCursor, Uri eventUri, long eventId, long taskId, boolean result) {
            if (result) {
                // An empty id from the helper counts as a failed load, so the screen closes just
                // as it does when result is false.
                String id = CalendarEventHelper.loadEventFromCursor(activity.activity, activity.eventData, calendarCursor, eventId, taskId);
                if (TextUtils.isEmpty(id)) {
                    activity.handler.sendEmptyMessage(-1);
                } else {
                    // The event uri is stored only after a successful load.
                    activity.eventData.uri = eventUri;
                    activity.handler.sendEmptyMessage(100);
                }
            } else {
                activity.handler.sendEmptyMessage(-1);
            }
        }

        @Override
        public void onRemindersLoaded(ArrayList<ReminderItem> items) {
            // Reminder minutes are stored as seconds
            if (items.size() > 0) {
                // Only the first reminder is used, so 15 minutes becomes 900.
                activity.eventData.advance = items.get(0).getMinutes() * 60;
            } else {
                activity.eventData.advance = 0;
            }
            // The screen and the save read advances and isRing.
            activity.eventData.advances = new long[]{activity.eventData.advance};
            // isRing is 1 when any reminder exists; otherwise it is 0 and advance is 0.
            activity.eventData.isRing = items.size() > 0 ? 1 : 0;
            activity.handler.sendEmptyMessage(100);
        }
    }
