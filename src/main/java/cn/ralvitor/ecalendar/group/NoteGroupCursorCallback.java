/*
 * Task callback that acts only on the calendars-loaded step; its other callbacks are empty. It
 * replaces the activity's sharedGroups with one NoteLabel per cursor row and, if any were added,
 * sends message 3 to the handler. Each label is marked by fixed values (id -32, type -1, noteCount
 * -1, empty image), and the row's _id is kept in lastModified.
 */
package cn.ralvitor.ecalendar.group;

import android.database.Cursor;
import android.net.Uri;

import cn.ralvitor.ecalendar.bean.NoteLabel;
import cn.ralvitor.ecalendar.tools.task.calendar.ReminderItem;
import cn.ralvitor.ecalendar.tools.task.calendar.TaskCallback;

import java.util.ArrayList;

final class NoteGroupCursorCallback implements TaskCallback {
    final NoteBookGroupActivity activity;

    NoteGroupCursorCallback(NoteBookGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCalendarChecked(boolean isLoading) {

    }

    @Override
    public final void onCalendarsLoaded(Cursor cursor) {
        // Cleared before the null check, so a null cursor leaves the list empty and no message is
        // sent.
        activity.sharedGroups.clear();
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    int idIndex = cursor.getColumnIndexOrThrow("_id");
                    int displayNameIndex = cursor.getColumnIndexOrThrow("calendar_displayName");
                    NoteLabel label;
                    // Rewinds so moveToNext starts at the first row wherever the cursor was left.
                    cursor.moveToPosition(-1);
                    while (cursor.moveToNext()) {
                        label = new NoteLabel();
                        label.type = -1;
                        // The row _id is kept here; NoteGroupPickListener returns it as the "_id"
                        // extra.
                        label.lastModified = cursor.getLong(idIndex);
                        label.labelName = cursor.getString(displayNameIndex) == null ? "" : cursor.getString(displayNameIndex);
                        // The -32 id is what NoteGroupLongClickListener checks to refuse editing
                        // or deleting these rows.
                        label.id = -32;
                        label.noteCount = -1;
                        label.image = "";
                        activity.sharedGroups.add(label);
                    }
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        if (null != activity.sharedGroups && activity.sharedGroups.size() > 0) {
            activity.handler.sendEmptyMessage(3);
        }
    }

    @Override
    public final void onEventLoaded(Cursor cursor, Uri uri, long startTime, long endTime, boolean append) {

    }

    @Override
    public final void onRemindersLoaded(ArrayList<ReminderItem> list) {

    }
}
