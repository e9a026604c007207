/*
 * Runs on the controller's handler to replace the section for the month's key with the newly built
 * rows. It then logs the year, the month and the milliseconds since the load started.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import cn.ralvitor.ecalendar.common.MLog;

import java.util.ArrayList;

final class NextMonthPostTask implements Runnable {
    private final NextMonthLoadCallback callback;
    private final Integer key;
    private final ArrayList items;

    NextMonthPostTask(NextMonthLoadCallback callback, Integer key, ArrayList items) {
        this.callback = callback;
        this.key = key;
        this.items = items;
    }

    @Override
    @SuppressWarnings("unchecked")
	public final void run() {
        // The raw list is passed unchecked; the callback built it as a list of DayCell.
        this.callback.host.adapter.setSectionItems(this.key.intValue(), this.items);
        MLog.d(null, "Next >>>", callback.year, callback.month,
                "COST:" + (System.currentTimeMillis() - callback.startTime));
    }
}
