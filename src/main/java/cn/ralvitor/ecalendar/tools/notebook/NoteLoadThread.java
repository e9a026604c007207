/*
 * Loads one batch of notes off the main thread and hands it to NoteListActivity's handler. It
 * builds a comma-separated list of ids to exclude and queries the database. Each cursor row
 * becomes a WeatherEvent, with header rows added by NoteListActivity.addGroupHeader. The result is
 * sorted newest first with NoteDateComparator and posted as MSG_NETWORK_SUCCESS.
 * activity.loadedAll is written from this worker thread, and the same value also travels in the
 * message bundle.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.util.SparseIntArray;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.WeatherEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import java.util.ArrayList;
import java.util.Collections;

final class NoteLoadThread extends Thread {

    final NoteListActivity activity;
    /**
     * start and end go straight to the paged query, and end is also sent as the page number in
     * arg1.
     */
    final NoteOption query;

    NoteLoadThread(NoteListActivity activity, NoteOption query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void run() {
        super.run();
        // The returned instance is not kept; the static database calls below follow this call.
        CalendarDatabase.getInstance(ApplicationManager.appContext);
        SparseIntArray hideNoteList = CalendarDatabase.getHiddenNoteGroupIds();
        SparseIntArray skinIdList = activity.calendarPrefs.getProtectCatIds();
        StringBuilder hideNoteIds = new StringBuilder();
        // Hidden groups and excluded categories go into the filter only when start is -2 (all
        // notes). Otherwise the filter string stays empty.
        if (this.query.start == -2) {
            for (int i = 0; i < hideNoteList.size(); i++) {
                hideNoteIds.append(hideNoteList.keyAt(i)).append(",");
            }
            for (int i = 0; i < skinIdList.size(); i++) {
                hideNoteIds.append(skinIdList.keyAt(i)).append(",");
            }
        }
        if (hideNoteIds.length() > 0) {
            // This drops the trailing comma: ids 3 and 7 build '3,7,' and become '3,7'.
            hideNoteIds = hideNoteIds.deleteCharAt(hideNoteIds.lastIndexOf(","));
        }

        ArrayList<CalendarEvent> notes = new ArrayList<>();
        Cursor cursor = CalendarDatabase.queryEventsByTypeAndKeywordsPaged(query.start, query.end, hideNoteIds.toString());
        if (cursor != null) {
            int count = cursor.getCount();
            if (cursor.moveToFirst()) {
                do {
                    WeatherEvent weatherEvent = new WeatherEvent();
                    weatherEvent.id = cursor.getInt(0);
                    weatherEvent.serverId = cursor.getString(1);
                    weatherEvent.flag = cursor.getInt(2);
                    weatherEvent.isSync = cursor.getInt(3);
                    weatherEvent.txTime = cursor.getLong(4);
                    weatherEvent.lineType = cursor.getInt(5);
                    weatherEvent.updateTime = cursor.getString(6);
                    // The title is updateTime with every tag and newline removed before
                    // unescaping, so '<p>Hi</p>\n' yields 'Hi'.
                    weatherEvent.title = CalendarUtils.unescapeHtml(weatherEvent.updateTime.replaceAll("(<.*?>)|\n", ""));
                    weatherEvent.note = weatherEvent.setNote(cursor.getString(7));
                    weatherEvent.catId = cursor.getInt(8);
                    // Column indexes must match the column order of queryEventsByTypeAndKeywordsPaged.
                    // Columns 9, 10 and 17 to 24 are not read.
                    weatherEvent.isNormal = cursor.getInt(11);
                    weatherEvent.startYear = cursor.getInt(12);
                    weatherEvent.startMonth = cursor.getInt(13);
                    weatherEvent.startDate = cursor.getInt(14);
                    weatherEvent.startHour = cursor.getInt(15);
                    weatherEvent.startMinute = cursor.getInt(16);
                    weatherEvent.data = cursor.getString(25);
                    weatherEvent.otherData = cursor.getString(26);
                    weatherEvent.time = cursor.getLong(27);
                    weatherEvent.parseWeatherJson(weatherEvent.data);
                    // itemType is the adapter view type. Type 0 is a normal note, which the
                    // click listener opens.
                    weatherEvent.itemType = 0;
                    // addGroupHeader sees the list before this note is added.
                    NoteListActivity.addGroupHeader(activity, weatherEvent, notes);
                    notes.add(weatherEvent);
                } while (cursor.moveToNext());
            }
            // A batch of 20 or more rows sets loadedAll to true, which lets the scroll listener
            // ask for the next page. A shorter batch or a null cursor sets it to false.
            activity.loadedAll = count >= 20 ? true : false;
            cursor.close();
        } else {
            activity.loadedAll = false;
        }

        // The sort covers the whole batch, including anything addGroupHeader inserted, and the
        // comparator casts every element to WeatherEvent.
        Collections.sort(notes, new NoteDateComparator(activity));

        Message msg = activity.handler.obtainMessage();
        msg.what = NoteListHandler.MSG_NETWORK_SUCCESS;
        msg.obj = notes;
        // query.end travels as arg1, which NoteListHandler stores as the current page and compares
        // with 1.
        msg.arg1 = query.end;
        Bundle data = new Bundle();
        data.putBoolean("isHasNextPage", activity.loadedAll);
        msg.setData(data);
        activity.handler.sendMessage(msg);
    }
}
