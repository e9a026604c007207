/*
 * Runs on the application's thread pool: it fetches one month's day data, turns it into list cells
 * through the presenter's buildMonthData, and hands the cells back to its task, which posts them
 * to the presenter's handler.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.common.MLog;

import java.util.ArrayList;

final class MonthDataLoader implements Runnable {
    final MonthLoadTask task;

    MonthDataLoader(MonthLoadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        ArrayList<CalendarDayBean> monthData = task.presenter.appManager.getMonthData(
                task.year, task.month, task.forceReload);
        ArrayList<DayCell> rebuild = task.presenter.buildMonthData(monthData, task.year, task.month);
        MLog.d("get monthData applicationmanager 取: " + task.year + " " + task.month + " monthData: " + rebuild.size());
        task.postResult(rebuild);
    }
}
