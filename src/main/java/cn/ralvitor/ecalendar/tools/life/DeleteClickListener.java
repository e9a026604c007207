/*
 * Handles the positive button of the delete confirmation dialog. It reads the note id at the
 * stored position and starts a background delete for that post.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DeleteClickListener implements View.OnClickListener {

	final DeleteConfirmCallback owner;
	final int position;

	DeleteClickListener(DeleteConfirmCallback owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		// The id is read from threadList when the button is clicked, not when the dialog opens, so
		// the position must still point at the same row then.
		new DeleteThreadTask(owner.owner.activity, owner.owner.activity.threadList.get(position).noteId).start();
	}

}
