/*
 * Receives a task's invite link and, if the wait dialog is still up, builds and shows a share
 * dialog. The title line combines the user's remark or nick, the invite_you text and the task
 * title in corner brackets, with the title shortened to fit. An empty result closes the wait
 * dialog with a failure toast.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.social.StringCallback;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

import im.ecloud.ecalendar.pro.R;

final class TaskInviteCallback implements StringCallback {
        final TaskDetailNewVisionActivity activity;

        TaskInviteCallback(TaskDetailNewVisionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onValue(String inviteUrl) {
            // The url is kept either way. Sharing goes ahead only while the share click's wait dialog
            // still shows, so a dismissed wait drops the share.
            activity.shareUrl = inviteUrl;
            if (activity.syncDialog.isShowing()) {
                activity.syncDialog.dismiss();
                // Length taken by the invitation text around the title
                int titleAdjust = CalendarUtils.measureTextLength(ContactUtils.getRemarkOrDefault(AccountPrefs.getInstance(activity.mContext).getUserPhone(), AccountPrefs.getInstance(activity.mContext).getUserNick()) + activity.mContext.getString(R.string.invite_you) + "「 」");
                // The title budget is AppConfig.iconSizeDp minus that length. For example, with 30
                // and 12, the title is truncated to a length of 18.
                String title = CalendarUtils.truncateText(activity.taskBean.title, AppConfig.iconSizeDp - titleAdjust);
                // The share dialog is created on first use and reused on later shares.
                if (activity.shareDialog == null) {
                    activity.shareDialog = new ShareDialog(activity.mActivity);
                }
                activity.shareDialog.setAppName(ContactUtils.getRemarkOrDefault(AccountPrefs.getInstance(activity.mContext).getUserPhone(), AccountPrefs.getInstance(activity.mContext).getUserNick()) + activity.mContext.getString(R.string.invite_you) + "「 " + title + "」");
                // The banner url is passed only for the international service; otherwise it is an
                // empty string.
                activity.shareDialog.setShareContent(activity.taskBean.serverId, TaskHelper.buildShareText(activity.mContext, activity.taskBean, activity.shareUrl), ApplicationManager.internationalService ? AppConfig.bannerUrl : "", activity.shareUrl);
                activity.shareDialog.show();
            }
        }

        @Override
        public void onEmpty() {
            // As in onValue, nothing is shown if the wait dialog was already dismissed.
            if (activity.syncDialog.isShowing()) {
                activity.syncDialog.dismiss();
                CalendarUtils.showToast(activity.mContext, R.string.get_invitelink_failed);
            }
        }

    }
