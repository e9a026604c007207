/*
 * Click handler that closes the CustomDialog it was given, after passing the click to VdsAgent. It
 * changes nothing in the GroupDetailActivity, so pressing it only closes the dialog.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;

final class DismissDialogClickListener implements View.OnClickListener {
	final GroupDetailActivity activity;
	final CustomDialog dialog;

	DismissDialogClickListener(GroupDetailActivity activity, CustomDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	@Instrumented
	public final void onClick(View view) {
		VdsAgent.onClick(this, view);
		dialog.dismiss();
	}
}
