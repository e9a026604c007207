/*
 * Startup step that resets the activity's notification, broadcasts a request to hide the
 * notification view, and then starts CacheLoadTask in the background through TaskUtil. The task
 * reaches the activity through this runnable's field.
 */
package cn.ralvitor.ecalendar;

import android.content.Intent;

import cn.ralvitor.ecalendar.manager.TaskUtil;

/**
 * 启动任务
 */
final class TimeMasterStartupRunnable implements Runnable {

    final TimeMasterActivity activity;

    TimeMasterStartupRunnable(TimeMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // 重置通知并广播隐藏通知视图
        TimeMasterActivity.resetNotification(activity);
        activity.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_CC_ETOUCH_ECALENDAR_viewHideNotification"));

        // 加载缓存
        TaskUtil.executeTask(new CacheLoadTask(this), new Void[0]);
    }


}
