/*
 * Subclassing TypeToken keeps the full HashMap<String, ContactBean> type, which erasure would
 * otherwise drop, so Gson can build the map with ContactBean values.
 */
package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

final class GroupMemberMapTypeToken extends TypeToken<HashMap<String, ContactBean>> {
    final GroupMemberListActivity activity;

    GroupMemberMapTypeToken(GroupMemberListActivity activity) {
        super();
        this.activity = activity;
    }
}
