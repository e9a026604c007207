/*
 * Sends a reply to a post from a background thread and reports the result to the details screen as
 * a what-2 message on its updateHandler. The activity's isLoading flag is shared state: it stops a
 * second reply from starting while one is running, and it is cleared after either message is sent.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.tools.notebook.FeedbackManager;

import org.json.JSONObject;

final class AddReplyThread extends Thread{
	final FeedBackDetailsActivity activity;
	final Context context;
	final String postId;
	final String replyTo;
	final String text;
	AddReplyThread(FeedBackDetailsActivity activity,Context context,String text,String postId,String replyTo){
		super();
		this.activity = activity;
	    this.context = context;
	    this.text = text;
	    this.postId = postId;
	    this.replyTo = replyTo;
	}

	@Override
	public final void run(){
		// Stays 0 when the response is empty or parsing throws, so the handler then gets arg1 0.
		int status = 0;
		try
		{
			// Returning here sends no message, because the report below comes after the try block.
			if(activity.isLoading)
				return;
			activity.isLoading = true;
			String result = FeedbackManager.replyComment(context, text, postId, replyTo);
			if(!TextUtils.isEmpty(result))
			{
				JSONObject json = new JSONObject(result);
				status = json.optInt("status");
				if(status == 1000)
				{
					Message msg = activity.updateHandler.obtainMessage();
					msg.what = 2;
					msg.arg1 = 1000;
					// The count is raised before the message is sent, so it is already updated
					// when the message is handled.
					activity.detail.commentCount++;
					activity.updateHandler.sendMessage(msg);
					activity.isLoading = false;
					return;
				}
			}
		}catch(Exception exception) {
			exception.printStackTrace();
		}
			
		Message rmsg = activity.updateHandler.obtainMessage();
		rmsg.what = 2;
		rmsg.arg1 = status;
		activity.updateHandler.sendMessage(rmsg);
		activity.isLoading = false;
	}
}
