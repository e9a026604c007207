/*
 * Posted after a return-to-zero animation's duration has elapsed, to restore the pager's touch
 * handling.
 */
package cn.ralvitor.ecalendar.tools.task.verticalpager;

final class ShowTopAfterFlingRunnable implements Runnable {

    final TaskDetailVerticalPagerView pager;

    ShowTopAfterFlingRunnable(TaskDetailVerticalPagerView pager) {
        this.pager = pager;
    }

    @Override
    public final void run() {
        pager.setTouchEnabled(true);
    }
}
