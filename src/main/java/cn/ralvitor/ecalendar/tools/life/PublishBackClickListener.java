/*
 * Closes the publish screen when its back control is tapped, after passing the click to the
 * VdsAgent tracker, by calling finishWithCallback on the activity.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class PublishBackClickListener implements android.view.View.OnClickListener
{
	final LifePublishActivity activity;

	PublishBackClickListener(LifePublishActivity activity)
	{
		super();
	    this.activity = activity;
	}

	@Override
	@Instrumented
	public final void onClick(View view)
	{
		VdsAgent.onClick(this,view);
		activity.finishWithCallback();
	}
}
