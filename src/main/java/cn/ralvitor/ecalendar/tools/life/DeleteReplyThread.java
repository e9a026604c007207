/*
 * Deletes one comment on the server from a background thread, then tells the details screen
 * through updateHandler: what 8 with the row position on success, or what 6 with an error string
 * otherwise.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.tools.notebook.FeedbackManager;

import im.ecloud.ecalendar.pro.R;

import org.json.JSONObject;

final class DeleteReplyThread extends Thread{
	final int threadId;
	final int position;
	final FeedBackDetailsActivity activity;
	DeleteReplyThread(FeedBackDetailsActivity activity,int threadId,int position)
	{
		super();
		this.activity = activity;
	    this.threadId = threadId;
	    this.position = position;
	}

	@Override
	public final void run()
	{
		// Set only when the response parses and its status is 1000; an empty response, another
		// status or an exception all count as failure.
		int success = 0;
		try
		{
			String result = FeedbackManager.deleteComment(activity.appContext, "" + threadId);
			if(!TextUtils.isEmpty(result) && (new JSONObject(result)).optInt("status", 0) == 1000)
				success = 1;
		}catch(Exception exception) {
			exception.printStackTrace();
		}

		Message msg = activity.updateHandler.obtainMessage();
		if(success != 0)
		{
			msg.what = 8;
			msg.arg1 = position;
			activity.updateHandler.sendMessage(msg);
			// The shared comment count goes down only on success.
			activity.detail.commentCount--;
		}else
		{
			msg.what = 6;
			msg.obj = activity.appContext.getString(R.string.delete_my_thread_failed);
			activity.updateHandler.sendMessage(msg);
		}
	}
}
