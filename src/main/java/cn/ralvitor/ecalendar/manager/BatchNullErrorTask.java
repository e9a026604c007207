/*
 * Handler-thread callback for a batch entry whose fetch returned null; it reports onError with the
 * entry's index.
 */
package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.ecalendar.bean.CityItem;

final class BatchNullErrorTask implements Runnable {
    final BatchRequestTask task;
    BatchNullErrorTask(BatchRequestTask task) {
        this.task = task;
    }
    @Override
    public final void run() {
        task.items.get(task.index);
        task.listener.onError(task.index);
        // Only the last index (total - 1) also ends the batch, passing that entry's tag.
        if (task.index == task.total - 1) {
            task.listener.onComplete(((CityItem) task.items.get(task.index)).tag);
        }
    }
}
