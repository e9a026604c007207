/*
 * Loads the memo list off the main thread. doInBackground queries the database and turns each
 * cursor row into a WeatherEvent. onPostExecute then runs on the main thread, replaces the
 * fragment's memos list with the result and refreshes the adapter. The task does not touch the
 * shared list until onPostExecute.
 */
package cn.ralvitor.ecalendar.ui.memo;

import android.database.Cursor;
import android.os.AsyncTask;

import cn.ralvitor.ecalendar.bean.WeatherEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import java.util.ArrayList;

final class LoadNotesTask extends AsyncTask {
    final MemoFragment memoFragment;

    LoadNotesTask(final MemoFragment memoFragment) {
        this.memoFragment = memoFragment;
    }

    @Override
    protected final Object doInBackground(final Object[] array) {
        final ArrayList<WeatherEvent> list = new ArrayList<WeatherEvent>();
        // Called only for its effect before the static query; its return value is not kept.
        CalendarDatabase.getInstance(this.memoFragment.context);
        // Columns are read by position, so the indexes below must follow the query's column order;
        // indexes 9, 10 and 17 to 24 are not read.
        final Cursor cursor = CalendarDatabase.queryEventsByTypeAndKeywordsPaged(-2, 0, "");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                final WeatherEvent weatherEvent = new WeatherEvent();
                weatherEvent.id = cursor.getInt(0);
                weatherEvent.serverId = cursor.getString(1);
                weatherEvent.flag = cursor.getInt(2);
                weatherEvent.isSync = cursor.getInt(3);
                weatherEvent.txTime = cursor.getLong(4);
                weatherEvent.lineType = cursor.getInt(5);
                weatherEvent.updateTime = cursor.getString(6);
                // The title is the stored markup with tags and newlines stripped. updateTime keeps
                // the original.
                weatherEvent.title = weatherEvent.setTitle(CalendarUtils.unescapeHtml(weatherEvent.updateTime.replaceAll("(<.*?>)|\n", "")));
                weatherEvent.note = weatherEvent.setNote(cursor.getString(7));
                weatherEvent.catId = cursor.getInt(8);
                weatherEvent.isNormal = cursor.getInt(11);
                weatherEvent.startYear = cursor.getInt(12);
                weatherEvent.startMonth = cursor.getInt(13);
                weatherEvent.startDate = cursor.getInt(14);
                weatherEvent.startHour = cursor.getInt(15);
                weatherEvent.startMinute = cursor.getInt(16);
                weatherEvent.data = cursor.getString(25);
                weatherEvent.otherData = cursor.getString(26);
                weatherEvent.time = cursor.getLong(27);
                // Fills further fields from the JSON in data, so data must be set first.
                weatherEvent.parseWeatherJson(weatherEvent.data);
                list.add(weatherEvent);
            } while (cursor.moveToNext());
        }
        // The cursor is closed whether or not it had any rows.
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    @Override
    protected final void onPostExecute(final Object o) {
        final ArrayList<WeatherEvent> list = (ArrayList<WeatherEvent>) o;
        // Clearing first means a null result leaves the list empty rather than stale.
        this.memoFragment.memos.clear();
        if (list != null) {
            this.memoFragment.memos.addAll(list);
        }
        this.memoFragment.adapter.notifyDataSetChanged();
    }
}
