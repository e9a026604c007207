/*
 * Posted before each batch fetch, so onStart(index) runs on the thread that made the batch's
 * handler.
 */
package cn.ralvitor.ecalendar.manager;

final class BatchStartTask implements Runnable {
    final BatchRequestTask task;
    BatchStartTask(BatchRequestTask task) {
        this.task = task;
    }
    @Override
    public final void run() {
        task.items.get(task.index);
        task.listener.onStart(task.index);
    }
}
