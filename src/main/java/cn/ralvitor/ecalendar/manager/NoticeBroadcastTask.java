/*
 * Runnable that announces one reminder change and then refreshes the widgets. It broadcasts an
 * action chosen by the change code, carrying the reminder id as the int extra noticeId, then sends
 * the same three follow-up broadcasts as WidgetBroadcastTask. RefreshHandler builds it from a
 * what-0 message, taking the id from arg2 and the code from arg1.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Intent;

import cn.ralvitor.ecalendar.common.MLog;

/**
 * 根据提醒的变动类型发送广播，并通知挂件刷新
 */
final class NoticeBroadcastTask implements Runnable {
    final int action;
    final RefreshHandler handler;
    final int noticeId;

    NoticeBroadcastTask(RefreshHandler refreshHandler, int noticeId, int action) {
        handler = refreshHandler;
        this.noticeId = noticeId;
        this.action = action;
    }

    @Override
    public final void run() {
        MLog.e("RefreshManager", "Thread.start......");
        Intent intent = new Intent();
        intent.putExtra("noticeId", noticeId);
        // Codes 5, 6 and 7 pick the add, update and delete actions, and any other code falls back
        // to the add action. For example, code 6 with id 42 sends the update action with
        // noticeId=42, while code 0 sends the add action.
        switch (action) {
            case 5:
                intent.setAction("im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_AddOneNotice");
                break;
            case 6:
                intent.setAction("im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_UpdateOneNotice");
                break;
            case 7:
                intent.setAction("im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_DelOneNotice");
                break;
            default:
                intent.setAction("im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_AddOneNotice");
                break;
        }
        handler.owner.appContext.sendBroadcast(intent);

        intent = new Intent("im.ecloud.ecalendar.pro_CC_ETOUC_CALENDAR_WIDGET_UPDATE");
        handler.owner.appContext.sendBroadcast(intent);

        intent = new Intent(
                "im.ecloud.ecalendar.pro_CC_ETOUCH_ECALENDAR_WIDGET_MONTH_UPDATE");
        handler.owner.appContext.sendBroadcast(intent);

        intent = new Intent(
                "im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.FESTIVAL_TASK_HAS_CHANGED");
        handler.owner.appContext.sendBroadcast(intent);

        MLog.e("RefreshManager", "Thread.end......");
    }
}
