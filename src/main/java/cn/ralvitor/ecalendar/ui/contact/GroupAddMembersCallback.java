/*
 * Result callback for adding members to a group on the server. On success it merges the added
 * members into the GroupDetailActivity's contact list and its group, redraws the screen, saves the
 * group locally and sets request mode 3003. On failure it closes the loading dialog and shows a
 * network toast.
 */
package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;
import cn.ralvitor.ecalendar.common.contact.ContactGroupUtil;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.social.ResultCallback;

import im.ecloud.ecalendar.pro.R;

final class GroupAddMembersCallback implements ResultCallback {
	final GroupDetailActivity activity;
	final ContactGroupBean group;

	GroupAddMembersCallback(GroupDetailActivity activity, ContactGroupBean group) {
		this.activity = activity;
		this.group = group;
	}

	@Override
	public final void onStart() {

	}

	@Override
	public final void onSuccess(Object result) {
		// Appends without checking for duplicates, so a member who is already present would appear
		// twice.
		activity.members.addAll(ContactGroupUtil.toContactList(group));
		activity.group.member.addAll(group.member);
		activity.refreshHeader();
		activity.refreshAdapter();
		if (activity.loadingDialog.isShowing())
			activity.loadingDialog.dismiss();
		activity.membersChanged = true;
		activity.updateLocalGroup();
		GroupDetailActivity.requestMode = 3003;
	}

	@Override
	public final void onFailure(Object result) {
		if (activity.loadingDialog.isShowing())
			activity.loadingDialog.dismiss();
		CalendarUtils.showToast(activity.context,
				activity.getString(R.string.checknet));
	}
}
