/*
 * Gson TypeToken capturing ArrayList<ContactBean> for parsing a JSON contact list; it keeps a
 * reference to its GroupDeleteContactActivity.
 */
package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class ContactListToken extends TypeToken<ArrayList<ContactBean>> {

	final GroupDeleteContactActivity activity;
	
	ContactListToken(GroupDeleteContactActivity activity) {
		this.activity = activity;
	}
}
