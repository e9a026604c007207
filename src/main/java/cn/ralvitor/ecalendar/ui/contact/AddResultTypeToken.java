/*
 * Gson TypeToken that keeps the full ArrayList<ContactBean> type, so a JSON contact array is
 * parsed into ContactBean elements.
 */
package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class AddResultTypeToken extends
TypeToken<ArrayList<ContactBean>> {
	final GroupDetailActivity activity;

	AddResultTypeToken(GroupDetailActivity activity) {
		this.activity = activity;
	}
}
