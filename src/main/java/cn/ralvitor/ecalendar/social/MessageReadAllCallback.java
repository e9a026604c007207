/*
 * Maps the reply to marking all messages read onto the caller's callback. Status 1000 reports
 * success; any other status or a load error reports failure, each with a null payload.
 * onSyncSuccess does nothing.
 */
package cn.ralvitor.ecalendar.social;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.eloader.LoadError;

final class MessageReadAllCallback extends StatusResultListener<RespStatusResultBean> {
	final MessageApi api;
	final ResultCallback callback;
	
	MessageReadAllCallback(MessageApi api, ResultCallback callback) {
		this.api = api;
		this.callback = callback;
	}
	
	@Override
	public final void onSyncSuccess(RespStatusResultBean result) {
		
	}
	
	@Override
	public final void onSuccess(RespStatusResultBean resp) {
		if (resp.status == 1000) {
			callback.onSuccess(null);
		} else {
			callback.onFailure(null);
		}
	}
	
	@Override
	public final void onError(LoadError error) {
		callback.onFailure(null);
	}
}
