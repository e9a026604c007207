/*
 * Carries out the grid's add and delete actions for GroupDetailActivity by opening other screens
 * for a result: code 1002 for inviting members and 1003 for choosing members to delete.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.content.Intent;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.tools.task.activity.InviteMembersActivity;

import com.google.gson.Gson;

final class GroupDetailMemberActions implements MemberActionListener {
	final GroupDetailActivity activity;

	GroupDetailMemberActions(GroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAddMembers() {
		for (ContactBean bean : activity.members) {
			// Every current member is set to status 2 before the list goes to the invite screen.
			bean.status = 2;
		}
		InviteMembersActivity.start6(0, activity, activity.members, 1002);
	}

	@Override
	public final void onDeleteMembers() {
		Intent intent = new Intent(activity, GroupDeleteContactActivity.class);
		Gson gson = new Gson();
		// The delete screen receives the members as a JSON array under the key contactlist.
		intent.putExtra("contactlist", gson.toJson(activity.members));
		activity.startActivityForResult(intent, 1003);
	}
}
