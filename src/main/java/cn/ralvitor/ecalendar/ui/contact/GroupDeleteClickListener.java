/*
 * Click handler that deletes the current group and then closes the dialog it was given, whether
 * the delete was sent, skipped or blocked.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.social.ContactGroupManager;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;

import im.ecloud.ecalendar.pro.R;

final class GroupDeleteClickListener implements View.OnClickListener {
	final GroupDetailActivity activity;
	final CustomDialog dialog;

	GroupDeleteClickListener(GroupDetailActivity activity, CustomDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	@Instrumented
	public final void onClick(View view) {
		VdsAgent.onClick(this, view);
		// A negative group id skips the server request and just closes the screen, with no local
		// delete and no change to the request mode.
		if (activity.group.groupId < 0) {
			activity.finish();
		} else if (CalendarUtils.isNetworkAvailable(activity.context)) {
			// The loading dialog stays up until GroupDeleteCallback dismisses it on success or on
			// failure.
			activity.loadingDialog.show();
			ContactGroupManager.getInstance().deleteGroup(
					activity.getApplicationContext(),
					activity.group.groupId, new GroupDeleteCallback(this));
		} else {
			CalendarUtils.showToast(activity.context,
					activity.context.getString(R.string.netException));
		}
		// Reached on every branch, including the offline toast, so the dialog closes after any
		// click.
		dialog.dismiss();
	}
}
