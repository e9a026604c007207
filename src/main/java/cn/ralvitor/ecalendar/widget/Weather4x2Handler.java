package cn.ralvitor.ecalendar.widget;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.tools.weather.AddCityActivity;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;

/**
 * Acts on ChangeCityThread's result for myWidget_weather4x2: 3 the region moved to the next city,
 * so every weather widget reloads; 4 there is one city only, so the city list opens; 6 there is
 * no city, so the weather screen opens.
 */
final class Weather4x2Handler extends Handler {
    final myWidget_weather4x2 widget;

    Weather4x2Handler(myWidget_weather4x2 widget) {
        this.widget = widget;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                widget.widgetContext.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE"));
                return;
            case 4:
                Intent cities = new Intent(widget.widgetContext, AddCityActivity.class);
                cities.putExtra(TimeMasterActivity.FROM_CLASS_NAME, getClass().getName());
                cities.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                widget.widgetContext.startActivity(cities);
                return;
            case 6:
                Intent weather = new Intent(widget.widgetContext, WeatherMainActivity.class);
                weather.putExtra("fromWhichWidget", 2);
                weather.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                widget.widgetContext.startActivity(weather);
                return;
            default:
                return;
        }
    }
}
