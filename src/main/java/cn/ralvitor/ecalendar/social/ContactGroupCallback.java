/*
 * Turns the server reply to a contact-group request into listener calls and a local database
 * write. onSuccess casts the reply to ContactGroupResponseBean. Status 1000 goes to the listener's
 * onSuccess; anything else goes to onFailure, with a toast first for status 1020. onSyncSuccess
 * stores the held group through ContactGroupDao only on status 1000, and onError always reports
 * failure.
 */
package cn.ralvitor.ecalendar.social;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;
import cn.ralvitor.ecalendar.bean.gson.ContactGroupResponseBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.ecalendar.manager.db.ContactGroupDao;
import cn.ralvitor.ecalendar.manager.db.DatabaseHelper;
import cn.ralvitor.eloader.LoadError;

import im.ecloud.ecalendar.pro.R;

final class ContactGroupCallback extends StatusResultListener {
	final Context context;
	final ActionListener callback;
	final ContactGroupBean group;
	final ContactGroupManager owner;
	
	ContactGroupCallback(ContactGroupManager owner, ActionListener callback, Context context, ContactGroupBean group) {
		this.owner = owner;
		this.callback = callback;
		this.context = context;
		this.group = group;
	}
	
	@Override
	public final void onSuccess(RespStatusResultBean result) {
		// The cast requires the request to have been built for ContactGroupResponseBean; another
		// bean type would throw ClassCastException.
		final ContactGroupResponseBean resp = (ContactGroupResponseBean) result;
		if (resp.status == 1000) {
			callback.onSuccess(resp);
		} else {
			if (resp.status == 1020) {
				CalendarUtils.showToast(context, context.getString(R.string.group_been_deleted));
			}
			callback.onFailure();
		}
	}
	
	@Override
	public final void onSyncSuccess(RespStatusResultBean result) {
		final ContactGroupResponseBean resp = (ContactGroupResponseBean) result;
		if (resp.status == 1000) {
			ContactGroupDao.updateGroup(DatabaseHelper.getInstance(context).getDatabase(), group);
		}
	}
	
	@Override
	public final void onError(LoadError error) {
		callback.onFailure();
	}
}
