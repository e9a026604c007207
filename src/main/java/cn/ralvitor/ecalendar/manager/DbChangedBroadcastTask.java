/*
 * Runnable that fires a fixed sequence of four broadcasts through the owning ReminderManager's
 * application context. RefreshHandler queues it on its single worker thread when a message with
 * what 1 arrives.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Intent;

/**
 * 当数据库变化时,发送消息并更新Widget
 */
final class DbChangedBroadcastTask implements Runnable {

    final RefreshHandler handler;

    DbChangedBroadcastTask(RefreshHandler refreshHandler) {
        handler = refreshHandler;
    }

    @Override
    public final void run() {
        // The database-change broadcast goes out first; the three after it are the same ones
        // WidgetBroadcastTask sends.
        Intent intent = new Intent(
                "im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_DBCHANGED");
        handler.owner.appContext.sendBroadcast(intent);

        intent = new Intent("im.ecloud.ecalendar.pro_CC_ETOUC_CALENDAR_WIDGET_UPDATE");
        handler.owner.appContext.sendBroadcast(intent);

        intent = new Intent(
                "im.ecloud.ecalendar.pro_CC_ETOUCH_ECALENDAR_WIDGET_MONTH_UPDATE");
        handler.owner.appContext.sendBroadcast(intent);

        intent = new Intent(
                "im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.FESTIVAL_TASK_HAS_CHANGED");
        handler.owner.appContext.sendBroadcast(intent);
    }
}
