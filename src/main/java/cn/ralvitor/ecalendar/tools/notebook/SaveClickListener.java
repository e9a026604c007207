package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * enabled is fixed at construction. Each click runs access$1500 with the application context, or
 * access$2200.
 */
final class SaveClickListener implements View.OnClickListener {
	final NoteAddGroupActivity activity;
	final boolean enabled;
	
	SaveClickListener(NoteAddGroupActivity activity, boolean setSaveEnabled) {
		this.activity = activity;
		enabled = setSaveEnabled;
	}
	
	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (enabled) {
			NoteAddGroupActivity.access$1500(activity, activity.activity.getApplicationContext());
		} else {
			NoteAddGroupActivity.access$2200(activity);
		}
	}
}
