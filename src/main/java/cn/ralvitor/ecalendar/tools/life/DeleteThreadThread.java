/*
 * Deletes the post shown on the details screen, identified by detail.id, in a background thread.
 * It reports to updateHandler with what 7 on success, or what 6 with a failure message.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.tools.notebook.FeedbackManager;

import im.ecloud.ecalendar.pro.R;

import org.json.JSONObject;

final class DeleteThreadThread extends Thread{
	final FeedBackDetailsActivity activity;
	DeleteThreadThread(FeedBackDetailsActivity activity)
	{
		super();
	    this.activity = activity;
	}

	@Override
	public final void run()
	{
		// Stays 0 if the response is missing, fails to parse or has a status other than 1000,
		// which leads to the error branch.
		int success = 0;
		try
		{
			String result = FeedbackManager.deletePost(activity.appContext, "" + activity.detail.id);
			if(!TextUtils.isEmpty(result) && (new JSONObject(result)).optInt("status", 0) == 1000)
				success = 1;
		}catch(Exception exception) {
			exception.printStackTrace();
		}
		
		Message message = activity.updateHandler.obtainMessage();
		if(success != 0)
		{
			message.what = 7;
		}else
		{
			message.what = 6;
			message.obj = activity.appContext.getString(R.string.delete_my_thread_failed);
		}
		activity.updateHandler.sendMessage(message);
	}
}
