/*
 * Runs off the main thread, queries the city service with type hot, an empty keyword and empty
 * coordinates, tags the request with channel and device id, and hands the reply to the activity's
 * parser.
 */
package cn.ralvitor.ecalendar.tools.weather;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ChannelHelper;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

import java.util.Hashtable;

/* Loads the hot city list, caches it and notifies the activity's handler. */
final class HotCityFetchThread extends Thread
{

    final AddWeatherCityActivity activity;

    HotCityFetchThread(AddWeatherCityActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void run()
    {
        super.run();
        NetworkUtils network = NetworkUtils.getInstance();
        Hashtable hashtable = new Hashtable();
        hashtable.put("type", "hot");
        hashtable.put("keyword", "");
        hashtable.put("lat", "");
        hashtable.put("lon", "");
        hashtable.put("channel", ChannelHelper.getChannel(activity.context));
        hashtable.put("devid", CalendarUtils.getDeviceId(activity.context));
        String response = network.httpGet("http://weather-api.example/api/city", hashtable);
        // Only a reply the activity parses successfully is stored and timestamped, so a failed
        // request leaves the previous cache and request time untouched and sends no message.
        if (activity.parseWeatherJson(response))
        {
            activity.prefs.setShareText(response);
            activity.settings.setHotcityRequestTime(System.currentTimeMillis());
            activity.handler.sendEmptyMessage(3);
        }
    }
}
