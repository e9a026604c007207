/*
 * On click, it reports to VdsAgent and calls saveGroup with the name fixed at construction. The
 * activity's logoPath, shareEnabled and notifyEnabled are read at click time, not when the
 * listener is built.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class SelectGroupListener implements View.OnClickListener {
    final NoteAddGroupActivity activity;		
	final String groupName;
	
	SelectGroupListener(NoteAddGroupActivity activity, String groupName) {
        this.activity = activity;
        this.groupName = groupName;
    }
	
	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		activity.saveGroup(groupName, activity.logoPath, activity.shareEnabled, 
				activity.notifyEnabled);
	}
}
