/*
 * Runs on the thread of its Looper and turns message codes from the 4x4 weather trend widget's
 * worker threads into UI actions: refreshing the widgets, opening the weather or add-city screens,
 * broadcasting that weather changed, or showing a result toast. Unknown codes are ignored.
 */
package cn.ralvitor.ecalendar.widget;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.weather.AddCityActivity;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;

import im.ecloud.ecalendar.pro.R;

final class WeatherTrendHandler extends Handler {
    final WeatherTrendWidget4x4 widget;

    WeatherTrendHandler(WeatherTrendWidget4x4 widget) {
        this.widget = widget;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                widget.updateWidgets(widget.context.getApplicationContext());
                return;
            case 2:
                // Activities started from a widget's context need FLAG_ACTIVITY_NEW_TASK because
                // there is no calling activity task; "fromWhichWidget" 3 tells the screen where it
                // was opened from.
                Intent cityIntent = new Intent(widget.context, WeatherMainActivity.class);
                cityIntent.putExtra("fromWhichWidget", 3);
                cityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                widget.context.startActivity(cityIntent);
                return;
            case 3:
                Intent intent = new Intent(widget.context, AddCityActivity.class);
                // The extra carries this handler's class name, not the widget's.
                intent.putExtra(TimeMasterActivity.FROM_CLASS_NAME, getClass().getName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                widget.context.startActivity(intent);
                return;
            case 4:
                widget.context.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE"));
                return;
            // Cases 5, 6 and 7 show the success, fetch-error and response-error toasts, and each
            // then clears the widget's loading view so the spinner never stays up after a result.
            case 5:
                CalendarUtils.showToast(widget.context, R.string.getweathersuccess);
                widget.removeLoadingView();
                return;
            case 6:
                CalendarUtils.showToast(widget.context, R.string.getweathererror);
                widget.removeLoadingView();
                return;
            case 7:
                CalendarUtils.showToast(widget.context, R.string.msg_resp_err);
                widget.removeLoadingView();
                return;
            default:
                return;
        }
    }
}
