/*
 * Gson TypeToken whose generic superclass records ArrayList<ContactBean>, so Gson can parse JSON
 * into a typed contact list.
 */
package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class AddResultLocalTypeToken extends TypeToken<ArrayList<ContactBean>> {
	final GroupDetailActivity activity;

	AddResultLocalTypeToken(GroupDetailActivity activity) {
		this.activity = activity;
	}
}
