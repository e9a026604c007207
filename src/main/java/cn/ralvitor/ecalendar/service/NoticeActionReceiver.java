/*
 * Broadcast receiver tied to one open NoticeRemindActivity that handles three actions: it stops
 * the ringing, or it closes the screen when the broadcast's noticeId matches the shown notice, and
 * for one of those two close actions it also cancels that notice.
 */
package cn.ralvitor.ecalendar.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NoticeActionReceiver extends BroadcastReceiver {

	final NoticeRemindActivity activity;

	NoticeActionReceiver(NoticeRemindActivity noticeRemindActivity) {
		activity = noticeRemindActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();
		if ("im.ecloud.ecalendar.pro_stopNoticeMusic"
				.equals(intentAction)) {
			activity.stopRingService();
		} else if ("im.ecloud.ecalendar.pro_closeCurrentActivity"
				.equals(intentAction)) {
			// A missing noticeId extra reads as -1. Broadcasts for any other id are ignored, so
			// only the matching reminder screen closes.
			int notice_id = intent.getIntExtra(
					"noticeId", -1);
			if (activity.notice.id == notice_id) {
				activity.finish();
				NoticeManager.getInstance();
				NoticeManager
						.cancelNotice(context,
								activity.notice.id);
			}
		} else if (intentAction
				.equals("im.ecloud.ecalendar.pro_ACTION_SUISENT_NOTICESNOOZE_CANCEL")) {
			// 闹钟推迟结束，关闭页面
			int noticeId = intent.getIntExtra(
					"noticeId", -1);
			if (activity.notice.id == noticeId) {
				activity.finish();
			}
		}
	}
}
