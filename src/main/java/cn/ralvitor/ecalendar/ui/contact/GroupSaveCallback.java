/*
 * Result callback for saving the group to the server. Success hides the loading dialog, logs a
 * clickSave event, clears the change flag, writes the local copy and closes the screen. Failure
 * keeps the screen open and shows an upload-error toast.
 */
package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.GroupStats;
import cn.ralvitor.ecalendar.social.ResultCallback;

import im.ecloud.ecalendar.pro.R;

final class GroupSaveCallback implements ResultCallback {
	final GroupDetailActivity activity;

	GroupSaveCallback(GroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {

	}

	@Override
	public final void onSuccess(Object result) {
		if (activity.loadingDialog.isShowing())
			activity.loadingDialog.dismiss();
		GroupStats.logEvent("group", "clickSave");
		activity.membersChanged = false;
		activity.updateLocalGroup();
		activity.finish();
	}

	@Override
	public final void onFailure(Object result) {
		if (activity.loadingDialog.isShowing())
			activity.loadingDialog.dismiss();
		CalendarUtils.showToast(activity.context,
				activity.getString(R.string.uploaderr));
	}
}
