/*
 * Handles widget messages on the handler's thread for a Widget_weather5x2: code 3 broadcasts the
 * weather-updated action, 4 opens AddCityActivity, 5 redraws the widget's views and 6 opens
 * WeatherMainActivity; any other code is ignored.
 */
package cn.ralvitor.ecalendar.widget;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.tools.weather.AddCityActivity;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;

final class WidgetMessageHandler extends Handler {
    final Widget_weather5x2 widget;

    WidgetMessageHandler(Widget_weather5x2 widget) {
        this.widget = widget;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                Intent i = new Intent("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE");
                widget.context.sendBroadcast(i);
                return;
            case 4:
                Intent cities = new Intent(widget.context, AddCityActivity.class);
                // Here getClass() names this handler class rather than the widget, so the city
                // screen sees WidgetMessageHandler as its source.
                cities.putExtra(TimeMasterActivity.FROM_CLASS_NAME, getClass().getName());
                cities.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                widget.context.startActivity(cities);
                return;
            case 5:
                widget.updateViews(widget.context);
                return;
            case 6:
                Intent weather = new Intent(widget.context, WeatherMainActivity.class);
                // The value 3 matches the fromWhichWidget extra that myWidget_weather4x2 puts on
                // its own weather-screen intent.
                weather.putExtra("fromWhichWidget", 3);
                weather.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                widget.context.startActivity(weather);
                return;
            default:
                return;
        }
    }
}
