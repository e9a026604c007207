/*
 * Runs when the user confirms deleting their own post, and starts the deletion through the details
 * activity.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DeleteConfirmClickListener implements android.view.View.OnClickListener
{
	final DeleteMenuItemClickListener parent;
	DeleteConfirmClickListener(DeleteMenuItemClickListener listener)
	{
		super();
	    parent = listener;
	}

	@Override
	@Instrumented
	public final void onClick(View view)
	{
		VdsAgent.onClick(this,view);
		// The activity is reached through the menu item listener, then through the screen's click
		// listener that created it.
		FeedBackDetailsActivity.deleteThread(parent.parent.activity);
	}
}
