/*
 * Gson TypeToken subclass capturing ArrayList<ContactBean>, so the generic element type stays
 * available for deserializing contact lists.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class ContactListTypeToken extends TypeToken<ArrayList<ContactBean>> {
    final MembersActivity activity;

    ContactListTypeToken(MembersActivity membersActivity) {
        this.activity = membersActivity;
    }
}
