/*
 * Runs the month-loading sequence on the handler's thread, driven by message codes. Results
 * arriving as 999 or 1000 are stored in the presenter's month cache, may queue the neighbouring
 * month, and then send 3. Code 3 either runs the next queued MonthLoadTask or, once the queue is
 * empty, hands the whole cache to the adapter at once. Code 2 scrolls to the selected date and
 * reveals the list, and 1001 shows an out-of-range toast.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

final class MonthHandler extends Handler {
    final MonthListPresenter presenter;

    MonthHandler(MonthListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);

        switch (message.what) {
            case 2:
                // A findPosition result of 0 is read as no match, and the first position of the
                // selected month is used instead.
                int targetPosition = presenter.adapter.findPosition(
                        presenter.selectedYear, presenter.selectedMonth, presenter.selectedDay);
                MLog.d(null, "setNowSelection: ", presenter.selectedYear, presenter.selectedMonth, presenter.selectedDay, targetPosition);
                if (targetPosition == 0) {
                    targetPosition = presenter.adapter.findMonthPosition(presenter.selectedYear, presenter.selectedMonth);
                }
                presenter.layoutManager.scrollToPosition(targetPosition);
                // The list is made invisible in the presenter's constructor and is shown only
                // here, after it has been scrolled to the selection.
                presenter.recyclerView.setVisibility(View.VISIBLE);
                break;
            case 3:
                // A 3 that carries data comes from a TYPE_CURRENT reload; a plain 3 only advances
                // the queue.
                if (message.obj != null) {
                    ArrayList<DayCell> monthData = (ArrayList<DayCell>) message.obj;
                    DayCell firstData = monthData.get(0);
                    // Keys are year * 100 + month, which keeps the month in the last two digits so
                    // one int identifies a month.
                    int key = firstData.year * 100 + firstData.month;
                    presenter.monthCache.put(key, monthData);
                    // false marks the month as loaded; MonthLoadTask fetches again only for keys
                    // that are true or absent.
                    presenter.loadedKeys.put(key, false);
                }
                if (presenter.pendingTasks.size() == 0) {
                    // Flush: the cache is swapped for a fresh map before being passed on, so later
                    // results start a new batch while the adapter keeps the handed-over map.
                    presenter.loadedCount = 0;
                    SparseArray<ArrayList<DayCell>> cache = presenter.monthCache;
                    presenter.monthCache = new SparseArray<>();
                    presenter.adapter.setSections(cache);
                    if (presenter.needsInitialSelection) {
                        // Any earlier pending scroll request is dropped, so one selection scroll
                        // follows this flush.
                        presenter.handler.removeMessages(2);
                        presenter.handler.sendMessageDelayed(presenter.handler.obtainMessage(2), 0);
                        presenter.needsInitialSelection = false;
                    }
                } else {
                    // Running only the head task here keeps loads one at a time; its result comes
                    // back to this handler.
                    presenter.pendingTasks.removeFirst().run();
                }
                break;
            case 999:
            // 1000 answers a TYPE_PREV load and continues forward in time; 999 answers TYPE_NEXT
            // and continues backward.
            case 1000:
                ArrayList<DayCell> monthData = (ArrayList<DayCell>) message.obj;
                DayCell firstData = monthData.get(0);
                int eventYear = firstData.year;
                int eventMonth = firstData.month;
                int key = eventYear * 100 + eventMonth;
                presenter.monthCache.put(key, monthData);
                presenter.loadedKeys.put(key, false);
                // loadedCount counts the cells in this batch. Chaining stops once at least 3
                // months are cached and at least 10 cells loaded: two months of 4 cells give size
                // 2, so another month is queued; a third month of 3 cells gives size 3 and count
                // 11, so chaining stops.
                presenter.loadedCount += monthData.size();
                if (presenter.monthCache.size() < 3 || presenter.loadedCount < 10) {
                    int newYear;
                    int newMonth;
                    if (message.what == 1000) {
                        newYear = eventYear;
                        // December rolls over to January of the next year.
                        if (eventMonth == 12) {
                            newMonth = 1;
                            newYear += 1;
                        } else {
                            newMonth = eventMonth + 1;
                        }
                        // Index 0 puts the follow-up at the head of the queue, so it runs before
                        // any older task.
                        presenter.loadMonth(0, newYear, newMonth, MonthListPresenter.TYPE_PREV, false);
                    } else {
                        int[] previous = MonthListPresenter.getPreviousMonth(eventYear, eventMonth);
                        presenter.loadMonth(0, previous[0], previous[1], MonthListPresenter.TYPE_NEXT, false);
                    }
                }
                // Sent after any chaining, so the queue, with its new head, is processed next.
                presenter.handler.sendEmptyMessage(3);
                break;
            case 1001:
                CalendarUtils.showToast(presenter.activity, R.string.year_area);
                break;

        }
    }
}
