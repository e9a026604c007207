/*
 * Handler-thread callback for a batch entry the server answered with code 1; listeners see the
 * same onError as for a null fetch.
 */
package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.ecalendar.bean.CityItem;

final class BatchServerErrorTask implements Runnable {
    final BatchRequestTask task;
    BatchServerErrorTask(BatchRequestTask task) {
        this.task = task;
    }
    @Override
    public final void run() {
        task.items.get(task.index);
        task.listener.onError(task.index);
        // Only the last entry of the batch adds onComplete.
        if (task.index == task.total - 1) {
            task.listener.onComplete(((CityItem) task.items.get(task.index)).tag);
        }
    }
}
