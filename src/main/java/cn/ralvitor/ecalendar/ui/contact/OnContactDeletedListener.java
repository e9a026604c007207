/*
 * Callback that DeleteRequestCallback fires after a contact is deleted successfully.
 */
package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

public interface OnContactDeletedListener {
	void onContactDeleted(ContactBean contact);
}
