package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson type tokens
 */
final class ContactListTypeToken4 extends TypeToken<ArrayList<ContactBean>> {
	/**
	 * Every instance yields the same ArrayList<ContactBean> type for Gson parsing.
	 */
	final GroupDetailActivity activity;

	ContactListTypeToken4(GroupDetailActivity activity) {
		this.activity = activity;
	}
}
