/*
 * Gives Gson the full generic list type of ContactGroupBean.ContactData, which a TypeToken
 * subclass keeps at runtime.
 */
package cn.ralvitor.ecalendar.common.contact;

import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class ContactDataListToken extends TypeToken<ArrayList<ContactGroupBean.ContactData>> {}
