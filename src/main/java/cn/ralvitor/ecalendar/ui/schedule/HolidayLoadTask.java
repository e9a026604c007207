/*
 * Loads upcoming public holidays off the UI thread and hands them to PublicHolidaysActivity.
 * doInBackground takes today's Gregorian date and converts it to the lunar calendar. It then reads
 * holiday rows dated from today, turns each row into a CalendarEvent completed by updateDateText,
 * and sorts them by remaining days. onPostExecute, which AsyncTask runs on the UI thread, swaps
 * the results into the activity's holidays list and calls showHolidays.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.database.Cursor;
import android.os.AsyncTask;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * Loads the public holidays in the background.
 */
final class HolidayLoadTask extends AsyncTask<Object, Void, ArrayList<CalendarEvent>> {
    final PublicHolidaysActivity activity;

    HolidayLoadTask(PublicHolidaysActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final ArrayList<CalendarEvent> doInBackground(Object... params) {
        ArrayList<CalendarEvent> holidays = new ArrayList<CalendarEvent>();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added, turning January into 1 before the value is
        // passed on.
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DAY_OF_MONTH);

        CnNongLiManager cnNongLiManager = new CnNongLiManager();
        long[] l = cnNongLiManager.calGongliToNongli(year, month, date);
        int lunarYear = (int) l[0];
        int lunarMonth = (int) l[1];
        int lunarDate = (int) l[2];
        boolean isLeapMonth = l[6] == 1; // today's lunar month is a leap month

        Cursor holidayLoader = CalendarDatabase.getInstance(activity.getApplicationContext()).queryHolidaysFromDate(year, month, date);
        // A null cursor leaves the list empty, so onPostExecute still runs and shows zero
        // holidays.
        if (holidayLoader != null) {
            if (holidayLoader.moveToFirst()) {
                do {
                    CalendarEvent event = new CalendarEvent();
                    event.lineType = 2;
                    // Column 0 is stored negated, so a row with id 7 becomes event id -7.
                    event.id = -holidayLoader.getInt(0);
                    event.subCatId = holidayLoader.getInt(1);
                    event.title = holidayLoader.getString(2);
                    event.startYear = holidayLoader.getInt(3);
                    event.startMonth = holidayLoader.getInt(4);
                    event.startDate = holidayLoader.getInt(5);
                    event.startHour = holidayLoader.getInt(6);
                    event.startMinute = holidayLoader.getInt(7);
                    // Columns 8 to 10 are not read.
                    event.isRing = holidayLoader.getInt(11);
                    event.isFestival = true;
                    event.flag = 5;
                    event.isSync = 1;
                    event.isNormal = 1;

                    // fill in the event's date details
                    PublicHolidaysActivity.updateDateText(activity, event, year, month, date, lunarYear, lunarMonth, lunarDate, isLeapMonth);
                    holidays.add(event);
                } while (holidayLoader.moveToNext());
            }
            // Closed after the loop, including when moveToFirst found no rows.
            holidayLoader.close();
        }

        // The comparator reads reminderDays[0], so every event must have that filled by this
        // point, which leaves updateDateText as the only step in the loop that can do it.
        if (holidays.size() > 1) {
            Collections.sort(holidays, new HolidayDateComparator(activity));
        }
        return holidays;
    }

    @Override
    protected final void onPostExecute(ArrayList<CalendarEvent> reminderUnits) {
        // Clearing and refilling keeps the same list object, so code already holding
        // activity.holidays sees the new rows.
        activity.holidays.clear();
        activity.holidays.addAll(reminderUnits);
        PublicHolidaysActivity.showHolidays(activity);
    }
}
