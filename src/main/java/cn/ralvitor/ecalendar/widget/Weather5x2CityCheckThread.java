/*
 * Runs on its own thread to step the 5x2 weather widget's city to the next cached weather city,
 * signalling the widget's handler with a code. An empty region code, or a missing or empty cache,
 * sends 6. Two or more cities store the row after the current one, wrapping to the first, and send
 * 3. One city sends 4. Unlike the 4x4 version, it passes widget.context straight to the
 * singletons.
 */
package cn.ralvitor.ecalendar.widget;

import android.database.Cursor;

import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

final class Weather5x2CityCheckThread extends Thread {
    final Widget_weather5x2 widget;

    Weather5x2CityCheckThread(Widget_weather5x2 widget) {
        this.widget = widget;
    }

    public final void run() {
        SettingsManager settingsManager = SettingsManager.getInstance(widget.context);
        String regionCode = settingsManager.getRegionCode();
        if (regionCode.equals("")) {
            widget.handler.sendEmptyMessage(6);
        } else {
            CalendarDatabase calendarDatabase = CalendarDatabase.getInstance(widget.context);
            Cursor cursor = calendarDatabase.queryAllWeatherCaches();
            if (cursor == null || !cursor.moveToFirst()) {
                widget.handler.sendEmptyMessage(6);
            } else if (cursor.getCount() > 1) {
                // switch to the city after the current one, wrapping to the first
                do {
                    // Matches on column 1 and stores column 2 then column 1. If the current code
                    // is not in the cache, the region stays as it is but 3 is still sent.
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
                widget.handler.sendEmptyMessage(3);
            } else {
                cursor.close();
                widget.handler.sendEmptyMessage(4);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
