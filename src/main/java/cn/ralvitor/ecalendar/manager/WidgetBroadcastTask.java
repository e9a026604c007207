/*
 * Runnable that sends the same three trailing broadcasts as DbChangedBroadcastTask and
 * NoticeBroadcastTask, without their leading one. RefreshHandler runs it on its worker thread when
 * a message with what 2 arrives.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Intent;

/**
 *
 * 通知挂件及节日任务刷新
 *
 */
final class WidgetBroadcastTask implements Runnable {
    final RefreshHandler handler;

    WidgetBroadcastTask(RefreshHandler refreshHandler) {
        handler = refreshHandler;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(
                "im.ecloud.ecalendar.pro_CC_ETOUC_CALENDAR_WIDGET_UPDATE");
        handler.owner.appContext.sendBroadcast(intent);

        intent = new Intent(
                "im.ecloud.ecalendar.pro_CC_ETOUCH_ECALENDAR_WIDGET_MONTH_UPDATE");
        handler.owner.appContext.sendBroadcast(intent);

        intent = new Intent(
                "im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.FESTIVAL_TASK_HAS_CHANGED");
        handler.owner.appContext.sendBroadcast(intent);
    }
}
