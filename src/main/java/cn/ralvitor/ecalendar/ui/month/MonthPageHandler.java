package cn.ralvitor.ecalendar.ui.month;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that reloads the neighbouring month pages and moves the flow view.
 */
final class MonthPageHandler extends Handler {

    final MonthController controller;

    MonthPageHandler(MonthController controller) {
        this.controller = controller;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Codes 3 and 4 come from ScrollNextRunnable and
        // ScrollPreviousRunnable.
        switch (msg.what) {
            case MonthController.MSG_RELOAD_DAYS: // Reload both next and previous month pages
                // The callbacks are null, so both neighbours are refilled but no page move
                // follows.
                controller.loadNextMonth(controller.displayYear, controller.displayMonth, null);
                controller.loadPreviousMonth(controller.displayYear, controller.displayMonth, null);
                break;

            case 3: // Move to the next page
                controller.flowView.scrollToNext();
                break;

            case 4: // Move to the previous page
                controller.flowView.scrollToPrevious();
                break;

            default:
                break;
        }
        super.handleMessage(msg);
    }
}
