/*
 * Captures ArrayList<ContactBean> in its superclass so that Gson can parse a JSON array straight
 * into a list of ContactBean objects.
 */
package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson type tokens
 */
final class DeleteResultTypeToken extends TypeToken<ArrayList<ContactBean>> {
	final GroupDetailActivity activity;

	DeleteResultTypeToken(GroupDetailActivity activity) {
		this.activity = activity;
	}
}
