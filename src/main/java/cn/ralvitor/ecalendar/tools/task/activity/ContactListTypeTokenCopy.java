/*
 * A second Gson TypeToken subclass capturing ArrayList<ContactBean>, giving deserialization the
 * full generic list type.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class ContactListTypeTokenCopy extends TypeToken<ArrayList<ContactBean>> {
    final MembersActivity activity;

    ContactListTypeTokenCopy(MembersActivity membersActivity) {
        this.activity = membersActivity;
    }
}
