/*
 * Runs the detail activity's UI updates by message code. 0 ticks the countdown, 1 stops it and
 * refreshes the views after loading, 2 shows the reminder state and saves it through the executor,
 * and 4 confirms deletion and closes the screen.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

final class DetailHandler extends Handler {

	final DuociDetailActivity activity;

	DetailHandler(DuociDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 倒计时部分
			if (activity.countDownLayout.getVisibility() == View.VISIBLE) {
				activity.countDownView.setRemainingMillis(activity.targetTimeMillis - System.currentTimeMillis());
				// Once the target time has passed, the countdown stops; the view has already been
				// given the negative remainder.
				if (activity.targetTimeMillis - System.currentTimeMillis() < 0) {
					activity.setCountDownRunning(false);
				}
			}
			break;
		case 1:
			// 更新闹钟列表
			activity.setCountDownRunning(false);
			activity.refreshViews();
			break;
		case 2:
			// 更新闹钟设置状态
			if (activity.notice.isRing == 2) {
				activity.checkView.setImageResource(R.drawable.btn_ic_remind_on);
				// The countdown is started only when refreshTask is null.
				if (activity.refreshTask == null) {
					activity.setCountDownRunning(true);
				}
			} else {
				activity.checkView.setImageResource(R.drawable.btn_ic_remind_off);
			}
			activity.executor.execute(new ReminderSaveRunnable(this));
			break;
		case 4:
			// 状态通知
			CalendarUtils.showToast(activity.context, activity.getString(R.string.delete_my_thread_success));
			// RESULT_OK tells the caller the event was deleted before the activity finishes.
			activity.setResult(Activity.RESULT_OK);
			activity.finishWithCallback();
			break;
		}
		super.handleMessage(msg);
	}

}
