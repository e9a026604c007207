/*
 * Holds the generic type ArrayList<ContactBean> as a Gson TypeToken, so JSON contact lists
 * deserialize into typed ContactBean entries.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class InviteContactListToken extends TypeToken<ArrayList<ContactBean>> {
    final InviteMembersActivity activity;

    InviteContactListToken(InviteMembersActivity inviteMembersActivity) {
        this.activity = inviteMembersActivity;
    }
}
