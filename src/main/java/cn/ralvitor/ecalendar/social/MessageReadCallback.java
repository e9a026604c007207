/*
 * Maps the reply to marking one message read onto the caller's callback, with a null payload
 * either way, and logs the content id with the status or error. Nothing is written locally.
 */
package cn.ralvitor.ecalendar.social;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.eloader.LoadError;

final class MessageReadCallback extends StatusResultListener<RespStatusResultBean> {
	final MessageApi api;
	final ResultCallback callback;
	final String contentId;
	
	MessageReadCallback(MessageApi api, ResultCallback callback, String contentId) {
		this.api = api;
		this.callback = callback;
		this.contentId = contentId;
	}
	
	@Override
	public final void onSyncSuccess(RespStatusResultBean result) {
		
	}
	
	@Override
	public final void onSuccess(RespStatusResultBean resp) {
		if (resp.status == 1000) {
			callback.onSuccess(null);
			MLog.d("日程 " + contentId + "标记已读 " + resp.status);
		} else {
			callback.onFailure(null);
			// Both branches log the same text; only the status value tells them apart.
			MLog.d("日程 " + contentId + "标记已读 " + resp.status);
		}
	}
	
	@Override
	public final void onError(LoadError error) {
		callback.onFailure(null);
		MLog.d("日程 " + contentId + "标记已读 error");
	}
}
