/*
 * Listener for a group rename request that switches to the UI thread before changing any view.
 * Success stores the new name in the group, the title and the name field, and flags the change
 * with request mode 3003. Failure closes the loading dialog and shows a network toast. Cancel does
 * nothing.
 */
package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.social.ActionListener;

import im.ecloud.ecalendar.pro.R;

final class GroupRenameCallback implements ActionListener {
	final GroupDetailActivity activity;
	final String name;

	GroupRenameCallback(GroupDetailActivity activity, String name) {
		this.activity = activity;
		this.name = name;
	}

	@Override
	public final void onStart() {

	}

	@Override
	public final void onSuccess(Object result) {
		// Called on the request's worker thread; the views change on the UI thread.
		activity.runOnUiThread(() -> showRenamed());
	}

	private void showRenamed() {
		activity.group.name = name;
		// The title shows the name with the member count, so Team with 4 members reads Team(4).
		activity.titleView.setText(name + "(" + activity.group.member.size() + ")");
		activity.nameView.setText(name);
		if (activity.loadingDialog.isShowing())
			activity.loadingDialog.dismiss();
		activity.membersChanged = true;
		GroupDetailActivity.requestMode = 3003;
	}

	@Override
	public final void onFailure() {
		activity.runOnUiThread(() -> showFailure());
	}

	private void showFailure() {
		if (activity.loadingDialog.isShowing())
			activity.loadingDialog.dismiss();
		CalendarUtils.showToast(activity.context,
				activity.getString(R.string.checknet));
	}

	@Override
	public final void onCancel() {

	}
}
