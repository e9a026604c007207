package cn.ralvitor.ecalendar.manager;

import android.os.Handler;

import cn.ralvitor.ecalendar.bean.CityItem;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.common.MLog;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * One task per list entry. All tasks share the list, the dispatcher and the total.
 */
final class BatchRequestTask implements Runnable {
    final RequestDispatcher dispatcher;
    final RequestListener listener;
    final ArrayList items;
    final int index;
    final Handler handler;
    final int total;

    BatchRequestTask(RequestDispatcher dispatcher, RequestListener listener,
                      ArrayList items, int index, Handler handler, int total) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.items = items;
        this.index = index;
        this.handler = handler;
        this.total = total;
    }

    @Override
    public final void run() {
        if (dispatcher.cancelled) {
            // Only the queued tasks of this batch are dropped, and the flag is cleared here so the
            // requests queued behind them still fetch. onComplete is posted to the handler, and no
            // start or error callback is made.
            Iterator it = dispatcher.executor.getQueue().iterator();
            while (it.hasNext()) {
                Object queued = it.next();
                if (queued instanceof BatchRequestTask && ((BatchRequestTask) queued).items == items) {
                    it.remove();
                }
            }
            dispatcher.cancelled = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(((CityItem) items.get(index)).tag);
                }
            });
            return;
        }
        handler.post(new BatchStartTask(this));

        // The name and key come from the shared list at run time, not from submission time.
        WeatherBean weather = dispatcher.fetchFromServer(dispatcher.context,
            ((CityItem) items.get(index)).city, ((CityItem) items.get(index)).tag);
        if (weather == null) {
            MLog.d("获取出现异常");
            handler.post(new BatchNullErrorTask(this));
        } else if (weather.code == 1) {
            MLog.d("服务器返回错误");
            handler.post(new BatchServerErrorTask(this));
        } else {
            // Blank city names fall back to the entry's city.
            if (weather.city.equals("") || weather.city.equals("null") || weather.city.equals("NULL")) {
                weather.city = ((CityItem) items.get(index)).city;
            }
            handler.post(new BatchDeliverResultTask(this, weather));
        }
    }
}
