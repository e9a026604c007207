/*
 * Runs off the main thread. It reads the current region code from SettingsManager and scans the
 * cached weather rows from CalendarDatabase, matching that code against column 1. It saves the
 * next row's columns 2 and 1 through setRegion, then reports the outcome to widget.handler, which
 * acts on it on the main thread.
 */
package cn.ralvitor.ecalendar.widget;

import android.database.Cursor;

import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

/**
 * Moves the region to the saved city after the current one (wrapping to the first) and tells the
 * handler: 3 moved, 4 only one city, 6 no region or no saved city.
 */
final class ChangeCityThread extends Thread {
    final myWidget_weather4x2 widget;

    ChangeCityThread(myWidget_weather4x2 widget) {
        this.widget = widget;
    }

    @Override
    public final void run() {
        SettingsManager settingsManager = SettingsManager.getInstance(widget.widgetContext);
        String regionCode = settingsManager.getRegionCode();
        if (regionCode.equals("")) {
            widget.handler.sendEmptyMessage(6);
            return;
        }
        Cursor cursor = CalendarDatabase.getInstance(widget.widgetContext).queryAllWeatherCaches();
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            widget.handler.sendEmptyMessage(6);
        } else if (cursor.getCount() > 1) {
            do {
                if (cursor.getString(1).equals(regionCode)) {
                    // moveToNext fails on the last row, so moveToFirst wraps round; with rows A,
                    // B, C and region C, the region becomes A.
                    if (cursor.moveToNext() || cursor.moveToFirst()) {
                        settingsManager.setRegion(cursor.getString(2), cursor.getString(1));
                    }
                    break;
                }
            } while (cursor.moveToNext());
            // If no row's column 1 equals the region code, the loop runs out with the region
            // unchanged and message 3 is still sent.
            cursor.close();
            widget.handler.sendEmptyMessage(3);
        } else {
            cursor.close();
            widget.handler.sendEmptyMessage(4);
        }
    }
}
