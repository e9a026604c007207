/*
 * Reports the result of clearing all messages to the caller. On status 1000 it also deletes every
 * local message record for the user id from SyncPreferences. onSuccess runs the base handling
 * first, then reports success or failure with a null payload.
 */
package cn.ralvitor.ecalendar.social;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.eloader.LoadError;

final class MessageClearAllCallback extends StatusResultListener<RespStatusResultBean> {
	final MessageApi api;
	final ResultCallback callback;
	final Context context;
	
	MessageClearAllCallback(MessageApi api, ResultCallback callback, Context context) {
		this.api = api;
		this.callback = callback;
		this.context = context;
	}
	
	@Override
	public final void onSuccess(RespStatusResultBean resp) {
		super.onSuccess(resp);
		
		if (resp.status == 1000) {
			callback.onSuccess(null);
			MLog.d("删除历史消息成功");
		} else {
			callback.onFailure(null);
			MLog.d("删除历史消息失败");
		}
	}
	
	@Override
	public final void onSyncSuccess(RespStatusResultBean result) {
		if (result.status == 1000) {
			final String userId = SyncPreferences.getInstance(context).getUserId();
			// Run for its side effect only; the returned instance is discarded before the static
			// delete is called.
			CalendarDatabase.getInstance(context);
			CalendarDatabase.deleteMessageRecords(userId);
		}
	}
	
	@Override
	public final void onError(LoadError error) {
		callback.onFailure(null);
		MLog.d("删除历史消息失败");
	}
}
