/*
 * Handler-thread callback when the server answered code 1; it makes the same calls as the null
 * case.
 */
package cn.ralvitor.ecalendar.manager;

final class NotifyServerErrorTask implements Runnable {
    final SingleRequestTask task;
    NotifyServerErrorTask(SingleRequestTask task) {
        this.task = task;
    }
    @Override
    public final void run() {
        task.listener.onError(task.index);
        task.listener.onComplete(task.url);
    }
}
