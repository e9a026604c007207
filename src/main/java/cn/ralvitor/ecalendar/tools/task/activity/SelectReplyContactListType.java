/*
 * Gson TypeToken that captures ArrayList<ContactBean> for the reply picker's contact list. The
 * activity reference is stored but not read.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class SelectReplyContactListType extends TypeToken<ArrayList<ContactBean>> {
    final SelectReplyPeopleActivity activity;

    SelectReplyContactListType(SelectReplyPeopleActivity activity) {
        super();
        this.activity = activity;
    }
}
