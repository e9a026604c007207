/*
 * Handles a cancel click: it reports the click to VdsAgent, then sets RESULT_CANCELED on the
 * activity before calling finishWithCallback, so the result is already set when that call runs.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CancelClickListener implements View.OnClickListener {
	final NoteAddGroupActivity activity;
	
	CancelClickListener(NoteAddGroupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finishWithCallback();
	}
}
