/*
 * A Runnable that, when run, calls refresh on the callback held by the given
 * FeedbackListLoadThread.
 */
package cn.ralvitor.ecalendar.tools.notebook;

final class IndexedRefreshTask implements Runnable {
    final FeedbackListLoadThread owner;
    final int index;

    IndexedRefreshTask(FeedbackListLoadThread thread, int index) {
        owner = thread;
        this.index = index;
    }

    @Override
    public final void run() {
        owner.callback.refresh();
    }
}
