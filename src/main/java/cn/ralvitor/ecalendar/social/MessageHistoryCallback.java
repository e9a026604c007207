/*
 * Handles each page of message history, splitting the work between two hooks. onSuccess only
 * forwards a non-empty page with status 1000 to the listener. onSyncSuccess saves the page
 * locally, reports empty or failed pages, and requests the next page when this one is full. Unlike
 * the collect-list callback, items are saved in list order, and status 1002 counts as empty.
 */
package cn.ralvitor.ecalendar.social;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.gson.MessageCollectResponseBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.eloader.LoadError;

final class MessageHistoryCallback extends StatusResultListener {
    final MessageApi api;
	final ActionListener callback;
	final Context context;
	final long timestamp;
	
	MessageHistoryCallback(MessageApi api, long timestamp, ActionListener callback, Context context) {
        this.api = api;
		this.timestamp = timestamp;
		this.callback = callback;
		this.context = context;
	}
	
	@Override
	public final void onSuccess(RespStatusResultBean result) {
        final MessageCollectResponseBean resp = (MessageCollectResponseBean) result;
        // Any other status or an empty page produces no call here; those cases are reported from
        // onSyncSuccess.
        if (resp.status == 1000) {
            if (resp.data != null) {
                if (resp.data.array != null && resp.data.array.size() > 0) {
                    callback.onSuccess(resp);
                }
            }
        }
	}

    @Override
	public final void onSyncSuccess(RespStatusResultBean result) {
		final MessageCollectResponseBean resp = (MessageCollectResponseBean) result;
		if (timestamp >= 0 && callback != null) {
			if (resp.status == 1000) {
				if (resp.data != null) {
					if (resp.data.array != null && resp.data.array.size() > 0) {
						final String accountId = SyncPreferences.getInstance(context).getUserId();
						// With an empty user id the page is not saved, and this branch makes no
						// listener call for it.
						if (!TextUtils.isEmpty(accountId)) {
							CalendarDatabase.getInstance(context);
                            for (MessageCollectResponseBean.MessageData data : resp.data.array) {
                                CalendarDatabase.saveMessageRecord(data, accountId);
							}
						}
					} else {
						callback.onEmpty();
					}
				} else {
					callback.onEmpty();
				}
			} else if (resp.status == 1002) {
				callback.onEmpty();
			} else {
				callback.onFailure();
			}
		}

        // 一页满 20 条时从最后一条的时间继续拉取
        if (resp.data != null && resp.data.array != null && resp.data.array.size() >= 20) {
            // Paging runs even when the listener calls above were skipped; a full page of 20
            // restarts loadHistory from the last item's createTime.
            api.loadHistory(context, resp.data.array.get(resp.data.array.size() - 1).createTime, callback);
        }
	}

    @Override
	public final void onError(LoadError error) {
        callback.onFailure();
	}
}
