/*
 * Posted by snapToEnd to re-enable the pager's touch handling once the snap's duration has passed.
 */
package cn.ralvitor.ecalendar.tools.task.verticalpager;

final class ShowTopAfterSnapRunnable implements Runnable {

    final TaskDetailVerticalPagerView pager;

    ShowTopAfterSnapRunnable(TaskDetailVerticalPagerView pager) {
        this.pager = pager;
    }

    @Override
    public final void run() {
        pager.setTouchEnabled(true);
    }
}
