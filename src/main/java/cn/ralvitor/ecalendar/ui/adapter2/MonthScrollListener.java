/*
 * Watches the month list. When scrolling stops at the first or last row it queues the neighbouring
 * month and starts the queue; while scrolling it posts the date of the first visible row on
 * EventBus and schedules that date to become the selection a second later. A month is requested
 * only when loadedKeys has no entry for it, so a month already queued or loaded is not requested
 * again.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import android.support.v7.widget.RecyclerView;

import de.greenrobot.event.EventBus;

import cn.ralvitor.ecalendar.holder.TextHolder;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;

final class MonthScrollListener extends RecyclerView.OnScrollListener {
    final MonthListPresenter presenter;
    boolean scrollIdle = true;
    int lastFirstVisible = 0;
    /**
     * Date last posted, as year * 10000 + month * 100 + day, so the header is posted only when the
     * date changes.
     */
    int lastDateKey      = 0;

    MonthScrollListener(MonthListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && scrollIdle) {
            scrollIdle = false;
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            scrollIdle = true;

            int firstVisiblePosition = presenter.layoutManager.findFirstVisibleItemPosition();
            int lastVisiblePosition = presenter.layoutManager.findLastVisibleItemPosition();

            // top reached: load the month before the first item
            if (firstVisiblePosition == 0) {
                // The month before the top row is loaded as TYPE_NEXT, so the handler keeps
                // chaining further back until its batch thresholds are met.
                DayCell firstDay = presenter.adapter.getItems().get(0);
                int[] prevData = MonthListPresenter.getPreviousMonth(firstDay.year, firstDay.month);
                int key = prevData[0] * 100 + prevData[1];
                // An indexOfKey result below 0 means the month has never been queued or loaded.
                if (presenter.loadedKeys.indexOfKey(key) < 0) {
                    presenter.loadMonth(presenter.pendingTasks.size(),
                            prevData[0], prevData[1], MonthListPresenter.TYPE_NEXT, false);
                    // The 3 message runs the newly queued task.
                    presenter.handler.sendEmptyMessage(3);
                }
            }

            // bottom reached: load the month after the last item
            if (lastVisiblePosition == presenter.adapter.getItems().size() - 1) {
                ArrayList<DayCell> items = presenter.adapter.getItems();
                DayCell lastDay = items.get(items.size() - 1);
                int[] nextData = new int[2];
                int nextYear = lastDay.year;
                int nextMonth;
                // December rolls over to January of the next year.
                if (lastDay.month == 12) {
                    nextYear += 1;
                    nextMonth = 1;
                } else {
                    nextMonth = lastDay.month + 1;
                }
                nextData[0] = nextYear;
                nextData[1] = nextMonth;
                int key = nextData[0] * 100 + nextData[1];
                if (presenter.loadedKeys.indexOfKey(key) < 0) {
                    // Loaded as TYPE_PREV, so the handler keeps chaining forward.
                    presenter.loadMonth(presenter.pendingTasks.size(),
                            nextData[0], nextData[1], MonthListPresenter.TYPE_PREV, false);
                    presenter.handler.sendEmptyMessage(3);
                }
            }
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int firstVisiblePosition = presenter.layoutManager.findFirstVisibleItemPosition();
        // findFirstVisibleItemPosition returns -1 when the list has no rows, which the >= 0 test
        // excludes.
        if (lastFirstVisible != firstVisiblePosition && firstVisiblePosition >= 0) {
            DayCell cell = presenter.adapter.getItems().get(firstVisiblePosition);
            // Example: day 5 of month 3 in year Y gives Y * 10000 + 305.
            int dateKey = cell.year * 10000 + cell.month * 100 + cell.day;
            if (lastDateKey != dateKey) {
                lastDateKey = dateKey;
                String text = CalendarUtils.formatDate(presenter.context,
                        false, true, false, cell.year, cell.month, cell.day);
                EventBus.getDefault().post(new TextHolder(text));
                // Each new date schedules its own update; the updates run in posting order after
                // 1000 ms, so the last date posted becomes the selection.
                presenter.handler.postDelayed(new ScrollDateRunnable(this, cell), 1000);
            }
        }
    }
}
