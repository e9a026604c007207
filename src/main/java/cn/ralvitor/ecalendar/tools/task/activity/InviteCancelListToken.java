/*
 * Gson TypeToken for ArrayList<ContactBean>, keeping the element type when a JSON list is
 * deserialized for InviteMembersActivity.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class InviteCancelListToken extends TypeToken<ArrayList<ContactBean>> {
    final InviteMembersActivity activity;

    InviteCancelListToken(InviteMembersActivity inviteMembersActivity) {
        this.activity = inviteMembersActivity;
    }
}
