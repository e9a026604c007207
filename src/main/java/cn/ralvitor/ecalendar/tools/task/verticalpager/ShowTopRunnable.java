/*
 * Re-enables the pager's touch handling once an animation toward the end position has run its full
 * duration.
 */
package cn.ralvitor.ecalendar.tools.task.verticalpager;

final class ShowTopRunnable implements Runnable {

    final TaskDetailVerticalPagerView pager;

    ShowTopRunnable(TaskDetailVerticalPagerView pager) {
        this.pager = pager;
    }

    @Override
    public final void run() {
        pager.setTouchEnabled(true);
    }
}
