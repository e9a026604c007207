package cn.ralvitor.ecalendar.ui.month;

/**
 * Posts the move to the previous page once the neighbouring month has loaded
 */
final class ScrollPreviousRunnable implements Runnable {

    final MonthController controller;

    ScrollPreviousRunnable(MonthController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // Message 4 scrolls back, 300 ms after the left page has been filled.
        controller.handler.sendEmptyMessageDelayed(4, 300);
    }
}
