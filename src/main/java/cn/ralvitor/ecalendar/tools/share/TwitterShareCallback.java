/*
 * Reports Twitter share results to ShareDialog's handler: what 1 for success, or what 14 with the
 * error text under "msg".
 */
package cn.ralvitor.ecalendar.tools.share;

import android.os.Message;

final class TwitterShareCallback extends ShareCallback {
	final TwitterShareTask task;

	TwitterShareCallback(TwitterShareTask t) {
		task = t;
	}

	@Override
	public final void onSuccess() {
		task.dialog.handler.sendEmptyMessage(1);
	}

	@Override
	public final void onError(String error) {
		Message msg = task.dialog.handler.obtainMessage(14);
		msg.getData().putString("msg", error);
		task.dialog.handler.sendMessage(msg);
	}
}
