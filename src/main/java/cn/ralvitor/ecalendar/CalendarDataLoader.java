/*
 * Builds one month's day list on whatever thread runs it and stores it in the manager's
 * monthDataCache under cacheKey. It passes the raw list to a MonthDataAsyncTask and, when a
 * Handler was supplied, posts the padded grid through ListCallbackRunnable. The Handler decides
 * which thread receives the grid, typically the UI thread, while the listener field stays
 * available to that runnable.
 */
package cn.ralvitor.ecalendar;

import android.os.Handler;

import cn.ralvitor.ecalendar.bean.CalendarDayBean;

import java.util.ArrayList;

/**
 * 日历数据加载
 */

final class CalendarDataLoader implements Runnable {
    final ApplicationManager manager;
    final int year;
    final int month;
    final String cacheKey;
    final MonthDataAsyncTask callback;
    final Handler uiHandler;
    final OnWeekDataListener listener;

    CalendarDataLoader(ApplicationManager manager, int year, int month,
                       String cacheKeyStr, MonthDataAsyncTask outerTask, Handler uiHandler,
                       OnWeekDataListener listener) {
        this.manager = manager;
        this.year = year;
        this.month = month;
        this.cacheKey = cacheKeyStr;
        this.callback = outerTask;
        this.uiHandler = uiHandler;
        this.listener = listener;
    }

    @Override
    public final void run() {
        ArrayList<CalendarDayBean> dataList = manager.monthDataLoader.buildMonth(
                manager.getApplicationContext(), year, month, false);
        // Cached before any callback fires, so code reacting to the callbacks can already find the
        // month under cacheKey.
        manager.monthDataCache.put(cacheKey, dataList);
        final ArrayList<CalendarDayBean> gridList = manager.fillMonthGrid(year, month, dataList);
        // An AsyncTask instance can execute only once, so each loader must run only once with its
        // task.
        callback.execute(new ArrayList[] {dataList});
        // Without a Handler, only the cache and the async task receive the data; no grid is
        // delivered.
        if (uiHandler != null) {
            uiHandler.post(new ListCallbackRunnable(this, gridList));
        }
    }
}
