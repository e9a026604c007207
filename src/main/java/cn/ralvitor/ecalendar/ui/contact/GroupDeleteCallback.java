/*
 * Result callback for deleting the whole group on the server; it reaches the activity through the
 * GroupDeleteClickListener that created it. Success clears the change flag, sets request mode
 * 3002, removes the local copy and closes the screen. Failure only hides the loading dialog and
 * shows no toast.
 */
package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.social.ResultCallback;

final class GroupDeleteCallback implements ResultCallback {
	final GroupDeleteClickListener parent;

	GroupDeleteCallback(GroupDeleteClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onStart() {

	}

	@Override
	public final void onSuccess(Object result) {
		if (parent.activity.loadingDialog.isShowing())
			parent.activity.loadingDialog.dismiss();
		parent.activity.membersChanged = false;
		GroupDetailActivity.requestMode = 3002;
		parent.activity.deleteLocalGroup(parent.activity.group.groupId);
		parent.activity.finish();
	}

	@Override
	public final void onFailure(Object result) {
		if (parent.activity.loadingDialog.isShowing())
			parent.activity.loadingDialog.dismiss();
	}
}
