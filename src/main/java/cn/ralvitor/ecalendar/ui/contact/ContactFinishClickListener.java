/*
 * Click handler that closes the ContactActivity it was built with. The click is first handed to
 * VdsAgent, and then the activity is finished, which ends the screen.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ContactFinishClickListener implements View.OnClickListener {
	final ContactActivity activity;

	ContactFinishClickListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	@Instrumented
	public final void onClick(View view) {
		VdsAgent.onClick(this, view);
		// Closes the screen; nothing is saved first.
		activity.finish();
	}
}
