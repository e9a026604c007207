/*
 * Worker-thread body of one requestAsync call: posts onStart, fetches, then posts one terminal
 * task (null error, server error for code 1, or result), each ending with onComplete(url).
 */
package cn.ralvitor.ecalendar.manager;

import android.os.Handler;

import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.common.MLog;

final class SingleRequestTask implements Runnable {

    final RequestDispatcher dispatcher;
    final Handler handler;
    final RequestListener listener;
    final String url;
    final int index;
    /**
     * Carries the cityName argument of requestAsync; it is the city name given to fetchFromServer
     * and the fallback city.
     */
    final String mediaId;

    SingleRequestTask(RequestDispatcher dispatcher, Handler handler, 
                       RequestListener listener, String url, int index, String mediaId) {
        this.dispatcher = dispatcher;
        this.handler = handler;
        this.listener = listener;
        this.url = url;
        this.index = index;
        this.mediaId = mediaId;
    }

    @Override
    public final void run() {
        // Post start event through the handler
        handler.post(new NotifyStartTask(this));

        WeatherBean weather = dispatcher.fetchFromServer(dispatcher.context, mediaId, url);
        if (weather == null) {
            MLog.d("获取出现异常");
            handler.post(new NotifyNullErrorTask(this));
        } else if (weather.code == 1) {
            MLog.d("服务器返回错误");
            handler.post(new NotifyServerErrorTask(this));
        } else {
            // A blank city or the text "null"/"NULL" is replaced, so a server city of "NULL"
            // becomes the requested name.
            if (weather.city.equals("") || weather.city.equals("null") || weather.city.equals("NULL")) {
                weather.city = mediaId;
            }
            final WeatherBean finalWb = weather;
            handler.post(new DeliverResultTask(this, finalWb));
        }
    }
}
