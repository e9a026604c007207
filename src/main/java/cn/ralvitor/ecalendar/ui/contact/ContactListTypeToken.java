/*
 * Captures ArrayList<ContactBean> in its superclass so that Gson can rebuild a typed list of
 * contacts from JSON.
 */
package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class ContactListTypeToken extends TypeToken<ArrayList<ContactBean>> {
	final GroupDetailActivity activity;

	ContactListTypeToken(GroupDetailActivity activity) {
		this.activity = activity;
	}
}
