/*
 * Handler-thread callback when a single request's fetch returned null: onError by index, then
 * onComplete with the url.
 */
package cn.ralvitor.ecalendar.manager;

final class NotifyNullErrorTask implements Runnable {
    final SingleRequestTask task;
    NotifyNullErrorTask(SingleRequestTask task) {
        this.task = task;
    }
    @Override
    public final void run() {
        task.listener.onError(task.index);
        task.listener.onComplete(task.url);
    }
}
