/*
 * Handles a click on a NoteAddGroupActivity control. It reports the click to VdsAgent first, then
 * hands off to one of the activity's two static save helpers, chosen by the flag given at
 * construction. Only the thread helper is passed a context, and that context is the application
 * context.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * enabled is fixed at construction. Each click runs startNoteGroupThread with the application context, or
 * runNoteGroupTask.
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
			NoteAddGroupActivity.startNoteGroupThread(activity, activity.activity.getApplicationContext());
		} else {
			NoteAddGroupActivity.runNoteGroupTask(activity);
		}
	}
}
