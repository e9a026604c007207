/*
 * Sends the message requests: paged GETs for collected and history messages, and POSTs that mark
 * messages read or clear them. Each method picks its endpoint from
 * ApplicationManager.internationalService and fills a Hashtable of params. It then hands
 * RequestBuilder a callback object that handles the reply and any local database change. The list
 * callbacks call loadCollectList and loadHistory again to fetch further pages.
 */
package cn.ralvitor.ecalendar.social;

import android.content.Context;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.gson.MessageCollectResponseBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.RequestBuilder;
import cn.ralvitor.eloader.Request;

import java.util.Hashtable;

public final class MessageApi extends BaseApi {
	/**
	 * Holds only the most recent list request; loadCollectList and loadHistory both overwrite it,
	 * including the page requests issued by their callbacks.
	 */
	@SuppressWarnings("unused")
	private Request<MessageCollectResponseBean> collectRequest;

	public final void loadCollectList(Context context, long latest, ActionListener callback) {
		if (callback != null) {
			// onStart fires on every call, so a callback that pages onward receives onStart once
			// per page.
			callback.onStart();
		}
		final Hashtable<String, String> params = new Hashtable<String, String>();
		// A value of 0 or below leaves timeStamp out; the paging callbacks pass the last item's
		// createTime as the next value.
		if (latest > 0) {
			params.put("timeStamp", String.valueOf(latest));
		}
		collectRequest = RequestBuilder.getRequest(context,
				ApplicationManager.internationalService ? "http://service-a.example/api/v3/auth/message/collect?"
				: "https://service-b.example/api/v3/auth/message/collect?",
				params, MessageCollectResponseBean.class, new MessageCollectListCallback(this, latest, callback, context));
	}

	public final void markRead(Context context, String id, ResultCallback callback) {
		final Hashtable<String, String> params = new Hashtable<String, String>();
		// Hashtable rejects null values, and String.valueOf turns a null id into the text "null",
		// so this put cannot throw.
		params.put("contentId", String.valueOf(id));
		RequestBuilder.postRequest(context,
				ApplicationManager.internationalService ? "http://service-a.example/api/v3/auth/message/read"
				: "https://service-b.example/api/v3/auth/message/read",
				params, RespStatusResultBean.class, new MessageReadCallback(this, callback, id), true);
	}
	
	public final void markAllRead(Context context, ResultCallback callback) {
		RequestBuilder.postRequest(context,
				ApplicationManager.internationalService ? "http://service-a.example/api/v3/auth/message/readAll"
				: "https://service-b.example/api/v3/auth/message/readAll",
				null, RespStatusResultBean.class, new MessageReadAllCallback(this, callback), true);
	}
	
	public final void loadHistory(Context context, long since, ActionListener callback) {
		if (callback != null) {
			callback.onStart();
		}
		final Hashtable<String, String> params = new Hashtable<String, String>();
		if (since > 0) {
			params.put("timeStamp", String.valueOf(since));
		}
		// Same paging scheme as loadCollectList, but replies go to MessageHistoryCallback, which
		// saves pages in onSyncSuccess.
		collectRequest = RequestBuilder.getRequest(context,
				ApplicationManager.internationalService ? "http://service-a.example/api/v3/auth/message/history"
				: "https://service-b.example/api/v3/auth/message/history",
				params, MessageCollectResponseBean.class, new MessageHistoryCallback(this, since, callback, context));
	}

	public final void clearMessage(Context context, String contentId, ResultCallback callback) {
		final String requestUrl = ApplicationManager.internationalService ?
				"http://service-a.example/api/v3/auth/message/clear" : "https://service-b.example/api/v3/auth/message/clear";
		final Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("contentId", String.valueOf(contentId));
		RequestBuilder.postRequest(context, requestUrl, params,
				RespStatusResultBean.class, new MessageDeleteCallback(this, callback, contentId, context), true);
	}
	
	public final void clearAllMessages(Context context, ResultCallback callback) {
		final String requestUrl = ApplicationManager.internationalService ?
				"http://service-a.example/api/v3/auth/message/clearAll" : "https://service-b.example/api/v3/auth/message/clearAll";
		final Hashtable<String, String> params = new Hashtable<String, String>();
		RequestBuilder.postRequest(context, requestUrl, params,
				RespStatusResultBean.class, new MessageClearAllCallback(this, callback, context), true);
	}
}
