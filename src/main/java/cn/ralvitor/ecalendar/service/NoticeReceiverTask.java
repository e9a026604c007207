/*
 * Runnable holding a broadcast's context, intent, pending result and wake lock. It shows the alarm
 * reminder through NoticesReceiver, then ends the broadcast and releases the lock.
 */
package cn.ralvitor.ecalendar.service;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

final class NoticeReceiverTask implements Runnable {

	final NoticesReceiver receiver;
	final Context context;
	final Intent intent;
	final BroadcastReceiver.PendingResult pendingResult;
	final PowerManager.WakeLock wakeLock;

	NoticeReceiverTask(NoticesReceiver receiver, Context context,
			Intent intent, BroadcastReceiver.PendingResult pendingResult, PowerManager.WakeLock wakeLock) {
		this.receiver = receiver;
		this.context = context;
		this.intent = intent;
		this.pendingResult = pendingResult;
		this.wakeLock = wakeLock;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public final void run() {
		// 在下面放置你想在后台运行的代码
		NoticesReceiver.showAlarmRemind(receiver, context, intent);

		// pendingResult is null unless the caller passed one. Finishing it lets the system treat
		// the broadcast as handled. The wake lock is released last, after the reminder work is
		// done, and must be non-null.
		if (pendingResult != null) {
			// 通知系统所有工作已经完成
			// 只在goAsync()方法获得的PendingResult存在时才需要执行
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				pendingResult.finish();
			}
		}
		wakeLock.release();
	}
}
