package cn.ralvitor.ecalendar.ui.month;

/**
 * Runnable to trigger a redraw on a MyMonthView instance.
 */
final class InvalidateRunnable implements Runnable {

    final MyMonthView view;

    InvalidateRunnable(MyMonthView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // This is the Runnable form of invalidate(), for code that accepts a Runnable.
        view.invalidate();
    }
}
