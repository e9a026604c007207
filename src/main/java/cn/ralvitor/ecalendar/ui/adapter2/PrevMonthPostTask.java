/*
 * Runs on the controller's handler to replace the section for the previous month. If the row count
 * changed, it scrolls back to the selected date, because the positions of later rows moved. It
 * then logs how long the load took.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import cn.ralvitor.ecalendar.common.MLog;

import java.util.ArrayList;

/**
 * 在主线程更新上一个月日历数据的任务
 *
 */
final class PrevMonthPostTask implements Runnable {
    private final PrevMonthLoadCallback callback;
    private final Integer key;
    /**
     * items is the new section, and oldItems is the section it replaces.
     */
    private final ArrayList items;
    private final ArrayList<DayCell> oldItems;

    PrevMonthPostTask(PrevMonthLoadCallback callback, Integer key, ArrayList items,
                      ArrayList<DayCell> oldItems) {
        this.callback = callback;
        this.key = key;
        this.items = items;
        this.oldItems = oldItems;
    }

    @Override
    @SuppressWarnings("unchecked")
	public final void run() {
        this.callback.host.adapter.setSectionItems(this.key.intValue(), this.items);
        // 数据条数改变，重新定位
        if (this.oldItems.size() != this.items.size()) {
            this.callback.host.scrollToNow();
        }
        MLog.d(null, "Pre >>>", callback.year, callback.month,
                "COST:" + (System.currentTimeMillis() - this.callback.startTime));
    }
}
