/*
 * Runs on its own thread to step the widget's selected city through the cached weather cities,
 * then reports the outcome to the widget's handler as a message code. An empty stored region code,
 * or a missing or empty cache, sends 2. A single cached city sends 3. With two or more cities, the
 * stored region moves to the next cached row and 4 is sent.
 */
package cn.ralvitor.ecalendar.widget;

import android.database.Cursor;

import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

final class CityCheckThread extends Thread {
    final WeatherTrendWidget4x4 widget;

    CityCheckThread(WeatherTrendWidget4x4 widget) {
        this.widget = widget;
    }

    public final void run() {
        SettingsManager settingsManager = SettingsManager.getInstance(widget.context.getApplicationContext());
        String regionCode = settingsManager.getRegionCode();
        if (regionCode.equals("")) {
            widget.handler.sendEmptyMessage(2);
        } else {
            CalendarDatabase calendarDatabase = CalendarDatabase.getInstance(widget.context.getApplicationContext());
            Cursor cursor = calendarDatabase.queryAllWeatherCaches();
            if (cursor == null || !cursor.moveToFirst()) {
                widget.handler.sendEmptyMessage(2);
            } else if (cursor.getCount() > 1) {
                // switch to the city after the current one, wrapping to the first
                do {
                    // Column 1 holds the code compared here, and setRegion takes column 2 then
                    // column 1. With rows A, B, C and current C, moveToNext fails, so the region
                    // wraps to A. If no row matches, nothing is changed but 4 is still sent.
                    if (cursor.getString(1).equals(regionCode)) {
                        if (cursor.moveToNext()) {
                            settingsManager.setRegion(cursor.getString(2), cursor.getString(1));
                        } else if (cursor.moveToFirst()) {
                            settingsManager.setRegion(cursor.getString(2), cursor.getString(1));
                        }
                        break;
                    }
                } while (cursor.moveToNext());
                cursor.close();
                widget.handler.sendEmptyMessage(4);
            } else {
                cursor.close();
                widget.handler.sendEmptyMessage(3);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
