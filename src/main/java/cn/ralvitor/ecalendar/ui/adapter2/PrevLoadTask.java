/*
 * Runnable posted by the scroll listener that loads the previous month from a date array holding
 * the year and the 1-based month.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

/**
 * 视图向上滚动时加载上一个月的日历的任务
 *
 */
final class PrevLoadTask implements Runnable {
    private final MonthListScrollListener owner;
    private final int[] date;

    PrevLoadTask(MonthListScrollListener listener, int[] date) {
        this.owner = listener;
        this.date = date;
    }

    @Override
    public final void run() {
        this.owner.host.loadPrevMonth(this.date[0], this.date[1]);
    }
}
