/*
 * Builds the list of active note groups for the manage screen and hands it to the UI thread as
 * message 0. Each cursor row becomes a CalendarInfo with its non-deleted item count, a checked
 * flag taken from status, and a selected flag taken from the selection's protected ids. The list
 * is sorted before posting. As a Runnable, the thread it runs on is chosen by the caller.
 */
package cn.ralvitor.ecalendar.group;

import android.database.Cursor;
import android.util.SparseIntArray;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.task.calendar.CalendarInfo;

import java.util.ArrayList;

final class CalendarListLoader implements Runnable {
    final ManageGroupActivity activity;

    CalendarListLoader(ManageGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ArrayList<CalendarInfo> tempCalendars = new ArrayList<CalendarInfo>();
        Cursor c = activity.calendarDb.queryActiveNoteGroups();
        // Only key membership is used, via indexOfKey below, to mark each category id as selected.
        SparseIntArray selectedIds = activity.selection.getProtectCatIds();
        CalendarInfo cInfo = null;
        if (null != c) {
            if (c.moveToFirst()) {
                do {
                    cInfo = new CalendarInfo();
                    cInfo.id = c.getInt(0);
                    cInfo.sid = c.getString(1);
                    cInfo.flag = c.getInt(2);
                    cInfo.isSync = c.getInt(3);
                    cInfo.title = c.getString(4);
                    cInfo.image = c.getString(5);
                    cInfo.time = c.getLong(6);
                    cInfo.type = c.getInt(7);
                    // Type 2 is folded into type 1, so later code sees the two as one kind.
                    if (cInfo.type == 2) {
                        cInfo.type = 1;
                    }
                    // Column 8 is not read; status comes from column 9.
                    cInfo.status = c.getInt(9);
                    cInfo.sortOrder = c.getInt(10);
                    // One extra count query per row, so load cost grows with the number of groups.
                    cInfo.noteCount = activity.calendarDb.countNonDeletedInCategory(cInfo.id);
                    cInfo.checked = cInfo.status == 1;
                    cInfo.selected = selectedIds.indexOfKey(cInfo.id) >= 0;
                    tempCalendars.add(cInfo);
                } while (c.moveToNext());
            }
            c.close();
        }
        CalendarUtils.sortCalendars(tempCalendars);
        // Posted even for a null or empty cursor; the handler then shows the empty view for a
        // zero-size list.
        activity.handler.obtainMessage(0, tempCalendars).sendToTarget();
    }
}
