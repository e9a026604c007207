/*
 * Listens for a sync broadcast so the task detail screen can get a share link while its sync
 * dialog is showing. After sync it reloads the task's server id from the local id. With no server
 * id, it tells the user no invite link is available and closes the dialog. With a server id but no
 * share URL yet, it asks the task manager to fetch the invite link.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

final class ShareLinkReceiver extends BroadcastReceiver {
    final TaskDetailNewVisionActivity activity;

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The task title is ensured on every broadcast, before the action is checked.
        TaskHelper.ensureTaskTitle(activity.mContext, activity.taskBean);
        if (action.equals("im.ecloud.ecalendar.pro_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA")) {
            // Broadcasts that arrive while the dialog is not showing do nothing further.
            if (activity.syncDialog.isShowing()) {
                activity.taskBean.serverId = TaskHelper.getEventTitleById(activity.mActivity, activity.taskBean.id + "");
                if (TextUtils.isEmpty(activity.taskBean.serverId)) {
                    MLog.e("同步后，仍没有分享链接");
                    CalendarUtils.showToast(activity.mContext, R.string.cannot_get_invite_link);
                    if (activity.syncDialog != null && activity.syncDialog.isShowing()) {
                        activity.syncDialog.dismiss();
                    }
                } else if (TextUtils.isEmpty(activity.shareUrl)) {
                    MLog.e("reAcquire分享链接");
                    activity.taskManager.fetchInviteLink(activity.taskBean.serverId, activity.taskBean.getCreatorUidOrDefault(activity.mContext));
                }
            }
        }
    }

    ShareLinkReceiver(TaskDetailNewVisionActivity activity) {
        this.activity = activity;
    }
}
