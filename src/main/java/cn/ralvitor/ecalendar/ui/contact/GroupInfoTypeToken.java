/*
 * Gson TypeToken for ContactGroupBean; an instance's getType() supplies the target type for
 * parsing, and the token also holds a GroupMemberListActivity.
 */
package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;

import com.google.gson.reflect.TypeToken;

final class GroupInfoTypeToken extends TypeToken<ContactGroupBean> {
    final GroupMemberListActivity activity;

    GroupInfoTypeToken(GroupMemberListActivity activity) {
        super();
        this.activity = activity;
    }
}
