/*
 * Reports the result of deleting one message to the caller. On status 1000 it also removes that
 * message's local record for the user id from SyncPreferences. Failures and load errors report
 * onFailure with a null payload and log the content id.
 */
package cn.ralvitor.ecalendar.social;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.eloader.LoadError;

final class MessageDeleteCallback extends StatusResultListener<RespStatusResultBean> {
	final MessageApi api;
	final ResultCallback callback;
	final String contentId;
	final Context context;
	
	MessageDeleteCallback(MessageApi api, ResultCallback callback, String contentId, Context context) {
		this.api = api;
		this.callback = callback;
		this.contentId = contentId;
		this.context = context;
	}
	
	@Override
	public final void onSuccess(RespStatusResultBean resp) {
		// Base handling runs first, before the caller hears the outcome.
		super.onSuccess(resp);
		
		if (resp.status == 1000) {
			callback.onSuccess(null);
			MLog.d("消息" + contentId + "删除成功");
		} else {
			callback.onFailure(null);
			MLog.d("消息" + contentId + "删除失败");
		}
	}
	
	@Override
	public final void onSyncSuccess(RespStatusResultBean result) {
		if (result.status == 1000) {
			final String userId = SyncPreferences.getInstance(context).getUserId();
			// Called for its side effect only; the static delete then uses contentId and userId.
			CalendarDatabase.getInstance(context);
            CalendarDatabase.deleteMessageRecord(contentId, userId);
		}
	}
	
	@Override
	public final void onError(LoadError error) {
		callback.onFailure(null);
		MLog.d("消息" + contentId, "消息" + contentId + "删除失败");
	}
}
