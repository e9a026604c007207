/*
 * Loads one page of notes on a background thread and posts them to the activity's handler as
 * message 0. It joins the hidden note group ids and the protected category ids into one
 * comma-separated string for the paged query. Each cursor row becomes a WeatherEvent, and the row
 * whose id equals noteId is marked. The list is sorted newest first, and the first note is chosen
 * when none was chosen before. The activity's selected, noteId and extraText fields are written
 * from this thread.
 */
package cn.ralvitor.ecalendar.settings;

import android.database.Cursor;
import android.os.Message;
import android.util.SparseIntArray;

import cn.ralvitor.ecalendar.bean.WeatherEvent;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import java.util.ArrayList;
import java.util.Collections;

final class NoteLoadThread extends Thread {
    final ConfigureNote2x2Activity activity;

    NoteLoadThread(ConfigureNote2x2Activity configureActivity) {
        super();
        this.activity = configureActivity;
    }

    @Override
    public final void run() {
        ArrayList<WeatherEvent> list = new ArrayList<>();

        CalendarDatabase.getInstance(activity);
        SparseIntArray hiddenIds = CalendarDatabase.getHiddenNoteGroupIds();
        SparseIntArray protectCatIds = CalendarPrefs.getInstance(activity).getProtectCatIds();

        StringBuilder stringBuilder = new StringBuilder();

        // Both id sets go into one string. For example, hidden keys 3 and 7 plus protected key 9
        // give "3,7,9," before trimming.
        for (int i = 0; i < hiddenIds.size(); i++) {
            int key = hiddenIds.keyAt(i);
            stringBuilder.append(key).append(",");
        }

        for (int j = 0; j < protectCatIds.size(); j++) {
            int key = protectCatIds.keyAt(j);
            stringBuilder.append(key).append(",");
        }

        // Drops the trailing comma. With no ids at all, the empty string is passed.
        String selections =
                stringBuilder.length() > 0 ? stringBuilder.substring(0, stringBuilder.length() - 1) : "";

        // The query uses type -2, the activity's current pageNum and the joined id string.
        Cursor cursor = CalendarDatabase.queryEventsByTypeAndKeywordsPaged(-2, activity.pageNum, selections);
        if (cursor != null) {
            int count = cursor.getCount();
            // moveToFirst returns false on an empty cursor. In that case no rows are built, but
            // selected is still updated and the cursor closed.
            if (cursor.moveToFirst()) {
                do {
                    WeatherEvent calendarEvent = new WeatherEvent();
                    calendarEvent.id = cursor.getInt(0);
                    calendarEvent.serverId = cursor.getString(1);
                    calendarEvent.flag = cursor.getInt(2);
                    calendarEvent.isSync = cursor.getInt(3);
                    calendarEvent.txTime = cursor.getLong(4);
                    calendarEvent.lineType = cursor.getInt(5);
                    calendarEvent.updateTime = cursor.getString(6);
                    // The title comes from column 6: the regex strips markup tags and newlines,
                    // then the result goes to CalendarUtils.unescapeHtml. For example,
                    // "<b>Hi</b>\n" becomes "Hi" before unescaping.
                    calendarEvent.title =
                            calendarEvent.setTitle(CalendarUtils.unescapeHtml(calendarEvent.updateTime.replaceAll("(<.*?>)|\n", "")));
                    calendarEvent.note = calendarEvent.setNote(cursor.getString(7));
                    calendarEvent.catId = cursor.getInt(8);
                    calendarEvent.isNormal = cursor.getInt(11);
                    calendarEvent.startYear = cursor.getInt(12);
                    calendarEvent.startMonth = cursor.getInt(13);
                    calendarEvent.startDate = cursor.getInt(14);
                    calendarEvent.startHour = cursor.getInt(15);
                    calendarEvent.startMinute = cursor.getInt(16);
                    calendarEvent.data = cursor.getString(25);
                    calendarEvent.otherData = cursor.getString(26);
                    calendarEvent.time = cursor.getLong(27);
                    calendarEvent.itemType = 0;
                    // Runs after every column is copied, using the string read from column 25.
                    calendarEvent.parseWeatherJson(calendarEvent.data);

                    // Keeps an earlier chosen note marked when its page is loaded again.
                    if (calendarEvent.id == activity.noteId) {
                        calendarEvent.hasForecast = true;
                    }

                    list.add(calendarEvent);
                } while (cursor.moveToNext());
            }
            // selected is true only when this page returned at least 20 rows. For example, 20 rows
            // give true and 19 give false.
            activity.selected = count >= 20;
            cursor.close();
        }

        if (list.size() > 0) {
            // NoteSortComparator puts the latest start date and time first, so list.get(0) is the
            // newest note.
            Collections.sort(list, new NoteSortComparator(activity));
            // A noteId of -1 means nothing is chosen yet. The newest note then becomes the
            // default: it is marked and its id and serverId are recorded.
            if (activity.noteId == -1) {
                list.get(0).hasForecast = true;
                activity.noteId = (list.get(0)).id;
                activity.extraText = list.get(0).serverId;
            }
        }

        // The list is sent even when it is empty, so the handler runs once for every load.
        Message msg = activity.handler.obtainMessage();
        msg.what = 0;
        msg.obj = list;

        activity.handler.sendMessage(msg);
    }
}
