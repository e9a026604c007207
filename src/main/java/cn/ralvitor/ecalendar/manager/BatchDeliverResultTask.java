package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.ecalendar.bean.CityItem;
import cn.ralvitor.ecalendar.bean.WeatherBean;

final class BatchDeliverResultTask implements Runnable {
    final BatchRequestTask task;
    final WeatherBean result;
    BatchDeliverResultTask(BatchRequestTask task, WeatherBean result) {
        this.task = task;
        this.result = result;
    }
    @Override
    public final void run() {
        // The key is read from the list when this runs. onComplete follows onResult only for the
        // last index.
        task.listener.onResult(((CityItem) task.items.get(task.index)).tag, 
            task.index, result);
        if (task.index == task.total - 1) {
            task.listener.onComplete(((CityItem) task.items.get(task.index)).tag);
        }
    }
}
