/*
 * Runs off the UI thread to read one page of tasks from the database. It builds an event for each
 * row, appends it to the activity's pending list, records the page index and whether the page was
 * full, then sends message 1 so the activity's handler shows the new events.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.database.Cursor;
import android.os.SystemClock;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.common.DateRepeatUtils;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

final class LoadPageTask implements Runnable {
    final CategoryAgendaActivity activity;
    final int pageType;

    LoadPageTask(CategoryAgendaActivity agendaActivity, int pageI) {
        activity = agendaActivity;
        pageType = pageI;
    }

    @Override
    public final void run() {
        Cursor c = CalendarDatabase.getInstance(activity.getApplicationContext()).queryTaskPage(pageType);
        if (c != null) {
            int count = c.getCount();

            if (c.moveToFirst()) {
                do {
                    // Columns 28 and 5 are read first because createBean receives them before any
                    // other field is set.
                    int subCatId = c.getInt(28);
                    CalendarEvent bean = DateRepeatUtils.createBean(c.getInt(5), subCatId);
                    bean.id = c.getInt(0);
                    bean.serverId = c.getString(1);
                    bean.flag = c.getInt(2);
                    bean.isSync = c.getInt(3);
                    bean.lineType = c.getInt(5);
                    bean.title = c.getString(6);
                    bean.rawTitle = c.getString(6);
                    bean.note = c.getString(7);
                    bean.catId = c.getInt(8);
                    bean.subCatId = c.getInt(28);
                    bean.isRing = c.getInt(9);
                    bean.isNormal = c.getInt(11);
                    bean.startYear = c.getInt(12);
                    bean.startMonth = c.getInt(13);
                    bean.startDate = c.getInt(14);
                    bean.startHour = c.getInt(15);
                    bean.startMinute = c.getInt(16);
                    bean.cycle = c.getInt(23);
                    bean.cycleWeek = c.getInt(24);
                    bean.data = c.getString(25);
                    bean.time = c.getLong(27);
                    // Unlike the other fields, createTime is located by column name rather than
                    // fixed position.
                    bean.createTime = c.getLong(c.getColumnIndex("createTime"));
                    activity.pendingList.add(bean);

                } while (c.moveToNext());

            }
            activity.pageIndex = pageType;
            // True only when the page returned at least 20 rows; e.g. 20 rows gives true and 19
            // gives false.
            activity.firstLoad = count >= 20;
            c.close();

            if (pageType == 1) {
                // Only page 1 waits 300 ms before the handler is told.
                SystemClock.sleep(300L);
            }
        }
        // Sent even when the cursor is null, so the handler still switches to the empty or content
        // view.
        activity.handler.sendEmptyMessage(1);
    }
}
