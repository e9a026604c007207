/*
 * Posted first by each single request, so onStart(index) runs before any result on the handler's
 * thread.
 */
package cn.ralvitor.ecalendar.manager;

final class NotifyStartTask implements Runnable {
    final SingleRequestTask task;
    NotifyStartTask(SingleRequestTask task) {
        this.task = task;
    }
    @Override
    public final void run() {
        task.listener.onStart(task.index);
    }
}
