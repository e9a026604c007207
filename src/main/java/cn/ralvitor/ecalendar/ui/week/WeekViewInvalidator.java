/*
 * Runnable that asks one week view to redraw itself each time it runs.
 */
package cn.ralvitor.ecalendar.ui.week;

/**
 * Redraws the week view.
 */
final class WeekViewInvalidator implements Runnable {
    private final MyMonthView4Week weekView;

    WeekViewInvalidator(MyMonthView4Week weekView) {
        this.weekView = weekView;
    }

    @Override
    public final void run() {
        weekView.invalidate();
    }
}
