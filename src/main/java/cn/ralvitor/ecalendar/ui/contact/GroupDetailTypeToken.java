/*
 * Gson TypeToken capturing ArrayList<ContactBean> for parsing a JSON contact list; it keeps a
 * reference to its GroupDetailActivity.
 */
package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class GroupDetailTypeToken extends TypeToken<ArrayList<ContactBean>> {

	final GroupDetailActivity activity;
	
	GroupDetailTypeToken(GroupDetailActivity activity) {
		this.activity = activity;
	}
}
