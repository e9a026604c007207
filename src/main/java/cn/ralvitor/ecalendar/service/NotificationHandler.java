package cn.ralvitor.ecalendar.service;

import android.os.Handler;
import android.os.Message;

/**
 * Redraws NotificationService's notification on the main thread: 0 after WeatherLoadCallback
 * filled the texts, 1 when there is no city (the notification then asks for one).
 */
final class NotificationHandler extends Handler {
    final NotificationService service;

    NotificationHandler(NotificationService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
            case 1:
                service.updateNotification();
                return;
            default:
                return;
        }
    }
}
