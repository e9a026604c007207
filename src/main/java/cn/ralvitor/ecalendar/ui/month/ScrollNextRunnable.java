package cn.ralvitor.ecalendar.ui.month;

/**
 * Posts the move to the next page once the neighbouring month has loaded
 */
final class ScrollNextRunnable implements Runnable {

    final MonthController controller;

    ScrollNextRunnable(MonthController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // Message 3 scrolls forward, 300 ms after the right page has been filled.
        controller.handler.sendEmptyMessageDelayed(3, 300);
    }
}
