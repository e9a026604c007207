package cn.ralvitor.ecalendar.ui.base.views;

/**
 * Redraws the clock and posts itself again one second later, until the view's handler is
 * cleared on detach.
 */
final class ClockTickRunnable implements Runnable {
    final DrawWalkClockView view;

    ClockTickRunnable(DrawWalkClockView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.invalidate();
        view.handler.postDelayed(this, 1000L);
    }
}
