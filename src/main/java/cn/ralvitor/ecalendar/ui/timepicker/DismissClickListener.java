/*
 * Closes the given AlertTypeDialog when the view it is attached to is clicked, after first passing
 * the click to the VdsAgent hook.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DismissClickListener implements View.OnClickListener {

	final AlertTypeDialog dialog;

	DismissClickListener(AlertTypeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		dialog.dismiss();
	}
}
