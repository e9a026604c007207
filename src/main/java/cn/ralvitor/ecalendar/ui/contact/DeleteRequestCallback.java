/*
 * Receives the result of a contact delete request and reaches the adapter through the
 * ConfirmDeleteClickListener and TabDeleteClickListener chain.
 */
package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.social.ContactOperationListener;

import im.ecloud.ecalendar.pro.R;

final class DeleteRequestCallback implements ContactOperationListener {
	final ConfirmDeleteClickListener owner;

	DeleteRequestCallback(ConfirmDeleteClickListener confirmdeleteclicklistener) {
		owner = confirmdeleteclicklistener;
	}

	@Override
	public final void onSuccess() {
		// On success the uniTag is removed from both the key list and the map, so later binds no
		// longer look it up. The listener, which may be null, is told afterwards.
		owner.owner.owner.keys.remove(owner.owner.contact.getUniTag());
		owner.owner.owner.contactMap.remove(owner.owner.contact.getUniTag());
		if (owner.owner.owner.listener != null) {
			owner.owner.owner.listener.onContactDeleted(owner.owner.contact);
		}
	}

	@Override
	public final void onFailure(RespStatusResultBean bean) {
		// A null result bean shows the network error toast; a non-null one shows the delete
		// failure toast.
		if (bean != null) {
			CalendarUtils.showToast(owner.owner.owner.activity, R.string.delete_fail);
		} else {
			CalendarUtils.showToast(owner.owner.owner.activity, R.string.netException);
		}
	}
}
