/*
 * Gson TypeToken that captures ArrayList<ContactBean>, so a JSON contact list deserializes with
 * its element type. The activity reference is stored but not read.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class ContactListType extends TypeToken<ArrayList<ContactBean>> {
    final SelectLocalContactActivity activity;

    ContactListType(SelectLocalContactActivity activity) {
        super();
        this.activity = activity;
    }
}
