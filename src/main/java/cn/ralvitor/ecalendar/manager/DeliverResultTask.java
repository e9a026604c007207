/*
 * Delivers a single request's weather on the handler thread: onResult with the url and index, then
 * onComplete with that url.
 */
package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.ecalendar.bean.WeatherBean;

final class DeliverResultTask implements Runnable {
    final SingleRequestTask task;
    final WeatherBean result;
    DeliverResultTask(SingleRequestTask task, WeatherBean result) {
        this.task = task;
        this.result = result;
    }
    @Override
    public final void run() {
        task.listener.onResult(task.url, task.index, result);
        task.listener.onComplete(task.url);
    }
}
