/*
 * Turns system and app broadcasts into service work. Screen on and off are re-sent as app actions,
 * and screen on also rebinds the push alias. The two location actions call MyService's location
 * helpers, and a clock change sends message 1 to the service's handler. Regaining a network
 * connection calls isNeedUploadRegId.
 */
package cn.ralvitor.ecalendar.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.manager.PushHelper;

final class ScreenReceiver extends BroadcastReceiver {
    final MyService service;

    ScreenReceiver(MyService myService) {
        this.service = myService;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        MLog.d("收到广播：" + action);
        if (action.equals("android.intent.action.SCREEN_ON")) {
            this.service.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_ACTION_ETOUCH_WIDGET_SCREEN_ON"));
            PushHelper.bindPushAlias(context, false);
        } else if (action.equals("android.intent.action.SCREEN_OFF")) {
            // AlarmActionReceiver listens for this screen-off action and snoozes a reminder that
            // is not already snoozing.
            this.service.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_ACTION_ETOUCH_WIDGET_SCREEN_OFF"));
        } else if (action.equals("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.OPEN_OR_CLOSE_AUTO_LOCATION")) {
            MyService.scheduleLocationAlarm(this.service);
        } else if (action.equals("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.START_LOCATION")) {
            MyService.startLocationAndWeather(this.service);
        } else if ("android.intent.action.TIME_SET".equals(action)) {
            this.service.handler.sendEmptyMessage(1);
        } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action) && NetworkUtils.isNetworkConnected(context)) {
            CalendarPrefs.getInstance(context).isNeedUploadRegId();
        }
    }
}
