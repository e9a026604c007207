/*
 * Turns the service's message codes into app broadcasts: 1 for a time change, 2 for updated
 * weather and 4 for a changed auto location. Code 4 then also queues message 2.
 */
package cn.ralvitor.ecalendar.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class ServiceHandler extends Handler {
    final MyService service;

    ServiceHandler(MyService myService) {
        this.service = myService;
    }

    @Override
    public final void handleMessage(Message message) {
        Intent intent;
        switch (message.what) {
            case 1:
                this.service.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_TimeChanged"));
                return;
            case 2:
                intent = new Intent("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE");
                // Senders put the force flag in arg1, and WeatherCheckHandler puts 1 there when
                // the sync interval has passed.
                intent.putExtra("isQiangzhi", message.arg1);
                this.service.sendBroadcast(intent);
                return;
            case 4:
                this.service.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.AUTO_LOCATION_CHANGED"));
                this.service.handler.sendEmptyMessage(2);
                return;
            default:
                return;
        }
    }
}
