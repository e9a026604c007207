/*
 * Builds the seven days of the week containing a given date, starting on Sunday or Monday per
 * settings. Month lists come from ApplicationManager's monthDataCache, or are built and cached;
 * each newly built list is also handed to one of the two MonthDataAsyncTask instances for
 * background loading. When the week runs past the month's end, the rest comes from the next month.
 * The result is posted to the handler and delivered through WeekDataCallbackRunnable.
 */
package cn.ralvitor.ecalendar;

import android.os.Handler;

import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.common.MonthCellBuilder;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Returns a week's worth (7 days) of calendar day data starting at the
 * week that contains the specified (year, month, day).
 */
final class WeekDataLoader implements Runnable {
    final ApplicationManager manager;
    final int year;
    final int month;
    final int day;
    final boolean sundayFirst;
    final MonthDataAsyncTask monthListener;
    final MonthDataAsyncTask weekListener;
    final Handler handler;
    final OnWeekDataListener callback;

    WeekDataLoader(ApplicationManager manager, int year, int month, int day,
                   MonthDataAsyncTask monthListener, MonthDataAsyncTask weekListener,
                   Handler handler, OnWeekDataListener callback) {
        this.manager = manager;
        this.year = year;
        this.month = month;
        this.day = day;
        // Always true, so the week start is always read from SettingsManager.
        this.sundayFirst = true;
        this.monthListener = monthListener;
        this.weekListener = weekListener;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ArrayList<CalendarDayBean> result = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // The input month is 1-based while Calendar months are 0-based.
        calendar.set(this.year, this.month - 1, this.day);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int weekStart = this.sundayFirst ? SettingsManager.getInstance(this.manager.getApplicationContext()).getVersionCode() : 1;
        // Move back to the first day of the week: Sunday when the setting is 0, else Monday.
        if(weekStart == 0) {
            // DAY_OF_WEEK runs from Sunday 1 to Saturday 7. With a Sunday start, a Wednesday (4)
            // moves back 3 days; with a Monday start, a Sunday moves back 6 days and a Wednesday
            // back 2.
            calendar.add(Calendar.DAY_OF_MONTH, -dayOfWeek + 1);
        } else if(dayOfWeek == 1) {
            calendar.add(Calendar.DAY_OF_MONTH, -6);
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, -dayOfWeek + 2);
        }

        int startYear = calendar.get(Calendar.YEAR);
        int startMonth = calendar.get(Calendar.MONTH) + 1;
        int startDay = calendar.get(Calendar.DAY_OF_MONTH);
        String key = startYear + CalendarUtils.formatMonth(startMonth);
        ArrayList<CalendarDayBean> monthDays;
        if(this.manager.monthDataCache.containsKey(key)) {
            monthDays = this.manager.monthDataCache.get(key);
        } else {
            if(this.manager.monthDataLoader == null) {
                this.manager.monthDataLoader = new MonthCellBuilder();
            }

            monthDays = this.manager.monthDataLoader.buildMonth(this.manager.getApplicationContext(), startYear, startMonth, false);
            this.manager.monthDataCache.put(key, monthDays);
            // An AsyncTask can be executed only once, so each task passed in serves at most one
            // cache miss; it receives the same list object that was just cached.
            this.monthListener.execute(new ArrayList[] {monthDays});
        }

        int count = 0;
        // Takes up to seven cells whose day is at least startDay. For example, a week starting on
        // the 29th of a 31-day month gets the 29th to 31st if those are the qualifying cells, then
        // needs four more.
        for (CalendarDayBean cal : monthDays) {
            if (cal.day < startDay)
                continue;

            if (count >= 7)
                break;

            result.add(cal);
            count++;
            if (count >= 7)
                break;
        }

        // Fill the rest of the week from the following month.
        if(result.size() < 7) {
            calendar.add(Calendar.MONTH, 1);
            // Adding a month and then setting day 1 gives the first of the next month even from
            // the 31st; day is therefore 1, so the next loop takes that month's cells from the
            // start.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            key = year + CalendarUtils.formatMonth(month);
            if(this.manager.monthDataCache.containsKey(key)) {
                monthDays = this.manager.monthDataCache.get(key);
            } else {
                if(this.manager.monthDataLoader == null) {
                    this.manager.monthDataLoader = new MonthCellBuilder();
                }

                monthDays = this.manager.monthDataLoader.buildMonth(this.manager.getApplicationContext(), year, month, false);
                this.manager.monthDataCache.put(key, monthDays);
                this.weekListener.execute(new ArrayList[] {monthDays});
            }

            count = result.size();
            for (CalendarDayBean cal : monthDays) {
                if (cal.day < day)
                    continue;
                if (count >= 7)
                    break;

                result.add(cal);
                count++;
                if (count >= 7)
                    break;
            }
        }

        this.handler.post(new WeekDataCallbackRunnable(this, result));
    }
}
