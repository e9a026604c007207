/*
 * Runnable posted by the scroll listener that loads the next month from a date array holding the
 * year and the 1-based month.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

/**
 * 视图向下滚动时加载下一个月的日历的任务
 *
 */
final class NextLoadTask implements Runnable {
    private final MonthListScrollListener owner;
    private final int[] date;

    NextLoadTask(MonthListScrollListener listener, int[] date) {
        this.owner = listener;
        this.date = date;
    }

    @Override
    public final void run() {
        this.owner.host.loadNextMonth(this.date[0], this.date[1]);
    }
}
