/*
 * Runs the controller's deferred work on its looper. One message loads the next and previous
 * months around the current selection. The other scrolls the list to the adapter position of the
 * selected date. Both read the controller's selected fields when the message is handled, not when
 * it was sent.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.common.MLog;

final class MonthListHandler extends Handler {
    private final MonthListController host;

    MonthListHandler(MonthListController controller) {
        this.host = controller;
    }

    @Override
	public final void handleMessage(Message message) {
        switch (message.what) {
        case MonthListController.MSG_LOAD_ADJACENT://加载选中日期的前、后一个月
            // The next month is requested before the previous one. Each request goes through the
            // controller's year-range check.
            int[] data = MonthListController.getNextMonth(this.host.selectedYear, this.host.selectedMonth);
            this.host.loadNextMonth(data[0], data[1]);
            data = MonthListController.getPrevMonth(this.host.selectedYear, this.host.selectedMonth);
            this.host.loadPrevMonth(data[0], data[1]);
            break;
        case MonthListController.MSG_SCROLL_TO_NOW:// 在列表中定位到选中的日期
            // The position from the adapter is passed straight to the layout manager.
            int position = this.host.adapter.findPosition(this.host.selectedYear, this.host.selectedMonth,
                    this.host.selectedDay);
            MLog.d(null, "setNowSelection: ", this.host.selectedMonth, this.host.selectedDay, position);
            this.host.layoutManager.scrollToPosition(position);
            break;
        }
        super.handleMessage(message);
    }
}
