/*
 * Result callback for removing members from a group on the server. On success it takes the removed
 * members out of the GroupDetailActivity's contact list and its group, redraws, saves locally and
 * sets request mode 3003. On failure it closes the loading dialog and shows a network toast.
 */
package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;
import cn.ralvitor.ecalendar.common.contact.ContactGroupUtil;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.social.ResultCallback;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

final class GroupRemoveMembersCallback implements ResultCallback {
	final GroupDetailActivity activity;
	final ContactGroupBean group;

	GroupRemoveMembersCallback(GroupDetailActivity activity, ContactGroupBean group) {
		this.activity = activity;
		this.group = group;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onSuccess(Object msg) {
		ArrayList<ContactBean> contactlist = new ArrayList<ContactBean>();
		contactlist.addAll(ContactGroupUtil.toContactList(group));
		// For each removed contact, only one entry with an equal getUniTag is removed, searching
		// from the end, so of two duplicates the later one goes.
		for (int j = 0; j < contactlist.size(); j++) {
			for (int i = activity.members.size() - 1; i >= 0; i--) {
				if (contactlist.get(j).getUniTag()
						.equals(activity.members.get(i).getUniTag())) {
					activity.members.remove(i);
					break;
				}
			}
		}
		// The group's own member list is updated separately, one removeMember call per removed
		// member.
		for (int j = 0; j < group.member.size(); j++) {
			activity.group.removeMember(group.member.get(j));
		}
		activity.refreshHeader();
		activity.refreshAdapter();
		if (activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		activity.membersChanged = true;
		activity.updateLocalGroup();
		GroupDetailActivity.requestMode = 3003;
	}

	@Override
	public final void onFailure(Object msg) {
		if (activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		CalendarUtils.showToast(activity.context, activity.getString(R.string.checknet));
	}
}
