/*
 * Each run posts message 0, so the countdown is updated on the handler's thread, not the timer
 * thread.
 */
package cn.ralvitor.ecalendar.tools.notice;

import java.util.TimerTask;

/**
 * 倒计时任务
 */
final class ReminderTask extends TimerTask {

	final DuociDetailActivity activity;

	ReminderTask(DuociDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.handler.sendEmptyMessage(0);
	}

}
