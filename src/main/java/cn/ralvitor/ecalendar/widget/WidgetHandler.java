package cn.ralvitor.ecalendar.widget;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;

import im.ecloud.ecalendar.pro.R;

/**
 * Main-thread side of myWidget_weather: 1 a network refresh started, 2 it failed, 5 redraw,
 * 6 a refresh was asked for without a city, so the weather screen opens to pick one.
 */
final class WidgetHandler extends Handler {
    final myWidget_weather widget;

    WidgetHandler(myWidget_weather widget) {
        this.widget = widget;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                CalendarUtils.showToast(widget.context, R.string.getweathering);
                return;
            case 2:
                CalendarUtils.showToast(widget.context, R.string.failed_updating);
                return;
            case 5:
                widget.updateWidgets(widget.context);
                return;
            case 6:
                Intent intent = new Intent(widget.context, WeatherMainActivity.class);
                intent.putExtra("fromWhichWidget", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                widget.context.startActivity(intent);
                return;
            default:
                return;
        }
    }
}
