package cn.ralvitor.ecalendar.ui.memo;

import android.database.Cursor;
import android.os.AsyncTask;

import cn.ralvitor.ecalendar.bean.WeatherEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import java.util.ArrayList;

/**
 * Loads all memos from the database off the main thread and swaps them into the fragment's list
 * when done.
 */
final class LoadNotesTask extends AsyncTask {
    final MemoFragment memoFragment;

    LoadNotesTask(final MemoFragment memoFragment) {
        this.memoFragment = memoFragment;
    }

    @Override
    protected final Object doInBackground(final Object[] array) {
        final ArrayList<WeatherEvent> list = new ArrayList<WeatherEvent>();
        CalendarDatabase.getInstance(this.memoFragment.context);
        // Columns are read by fixed position, so the indexes below must match the query's column
        // order.
        final Cursor cursor = CalendarDatabase.queryNotes(-2, 0, "");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                final WeatherEvent weatherEvent = new WeatherEvent();
                weatherEvent.id = cursor.getInt(0);
                weatherEvent.syncId = cursor.getString(1);
                weatherEvent.flag = cursor.getInt(2);
                weatherEvent.syncState = cursor.getInt(3);
                weatherEvent.timestamp = cursor.getLong(4);
                weatherEvent.type = cursor.getInt(5);
                weatherEvent.rawContent = cursor.getString(6);
                // The title is the stored markup with tags and newlines stripped. rawContent keeps
                // the original.
                weatherEvent.content = weatherEvent.setTitle(CalendarUtils.unescapeHtml(weatherEvent.rawContent.replaceAll("(<.*?>)|\n", "")));
                weatherEvent.note = weatherEvent.setNote(cursor.getString(7));
                weatherEvent.category = cursor.getInt(8);
                weatherEvent.calendarType = cursor.getInt(11);
                weatherEvent.year = cursor.getInt(12);
                weatherEvent.month = cursor.getInt(13);
                weatherEvent.date = cursor.getInt(14);
                weatherEvent.hour = cursor.getInt(15);
                weatherEvent.minute = cursor.getInt(16);
                weatherEvent.data = cursor.getString(25);
                weatherEvent.otherData = cursor.getString(26);
                weatherEvent.time = cursor.getLong(27);
                weatherEvent.parseWeatherJson(weatherEvent.data);
                list.add(weatherEvent);
            } while (cursor.moveToNext());
        }
        // A null or empty cursor yields an empty list.
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    @Override
    protected final void onPostExecute(final Object o) {
        final ArrayList<WeatherEvent> list = (ArrayList<WeatherEvent>) o;
        // The list is replaced wholesale on the main thread, then the adapter is told everything
        // changed.
        this.memoFragment.memos.clear();
        if (list != null) {
            this.memoFragment.memos.addAll(list);
        }
        this.memoFragment.adapter.notifyDataSetChanged();
    }
}
