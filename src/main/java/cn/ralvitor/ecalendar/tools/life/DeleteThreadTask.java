/*
 * Runs on a background thread and asks FeedbackManager to delete one post. It reports the outcome
 * to the list activity's handler: message 7 with the id on success, or message 5 with an error
 * text otherwise.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.tools.notebook.FeedbackManager;

import im.ecloud.ecalendar.pro.R;

import org.json.JSONObject;

final class DeleteThreadTask extends Thread {

	final FeedBackListActivity activity;
	final int threadId;

	DeleteThreadTask(FeedBackListActivity activity, int threadId) {
		this.activity = activity;
		this.threadId = threadId;
	}

	@Override
	public final void run() {
		// Stays false on an empty reply, a status other than 1000, or any exception including a
		// JSON parse error, so each of those cases takes the failure branch.
		boolean success = false;
		try {
			String json = FeedbackManager.deletePost(activity.context, "" + threadId);
			if (!TextUtils.isEmpty(json)) {
				JSONObject object = new JSONObject(json);
				int status = object.optInt("status", 0);
				if (status == 1000) {
					success = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This code runs on the worker thread; sending through the handler moves the result to the
		// main thread, where the activity created the handler and views may be changed.
		Message message = activity.handler.obtainMessage();
		if (success) {
			message.what = 7;
			message.arg1 = threadId;
		} else {
			message.what = 5;
			message.obj = activity.context
					.getString(R.string.delete_my_thread_failed);
		}
		activity.handler.sendMessage(message);
	}

}
