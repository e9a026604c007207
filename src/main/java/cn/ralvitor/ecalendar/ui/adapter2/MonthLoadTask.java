/*
 * Represents one queued month load: run either fetches the month on the thread pool or reuses rows
 * already in the presenter's cache, and postResult sends the rows to the handler under a message
 * code chosen by loadType.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import android.os.Message;

import cn.ralvitor.ecalendar.common.MLog;

import java.util.ArrayList;

final class MonthLoadTask implements Runnable {
    final MonthListPresenter presenter;
    int year;
    int month;
    int loadType;
    boolean forceReload;

    public MonthLoadTask(MonthListPresenter presenter, int year, int month, int loadType, boolean forceReload) {
        this.presenter = presenter;
        this.year = year;
        this.month = month;
        this.loadType = loadType;
        this.forceReload = forceReload;
    }

    @Override
    public final void run() {
        int key = year * 100 + month;
        // get(key, true) treats a missing key as needing a fetch; only a false key with
        // forceReload off reuses monthCache.
        if (presenter.loadedKeys.get(key, true) || forceReload) {
            presenter.appManager.threadPool.execute(new MonthDataLoader(this));
        } else {
            ArrayList<DayCell> monthData = presenter.monthCache.get(key);
            // If the cache holds no list for the key, nothing is posted.
            if (monthData != null) {
                MLog.d("get monthData 缓存 取: " + year + " " + month + " monthData: " + monthData.size());
                postResult(monthData);
            }
        }
    }

    final void postResult(ArrayList<DayCell> monthData) {
        Message message;
        // TYPE_PREV maps to 1000, TYPE_NEXT to 999, and any other type, such as TYPE_CURRENT, to 3
        // with the rows attached.
        if (loadType == MonthListPresenter.TYPE_PREV) {
            message = presenter.handler.obtainMessage(1000);
        } else if (loadType == MonthListPresenter.TYPE_NEXT) {
            message = presenter.handler.obtainMessage(999);
        } else {
            message = presenter.handler.obtainMessage(3);
        }
        if (message != null) {
            message.obj = monthData;
            presenter.handler.sendMessage(message);
        }
    }
}
