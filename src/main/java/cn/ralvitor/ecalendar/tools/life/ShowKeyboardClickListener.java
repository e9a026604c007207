/*
 * Opens the soft keyboard on the publish screen's content editor when the attached view is tapped,
 * after the click is reported to the VdsAgent tracker.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ShowKeyboardClickListener implements android.view.View.OnClickListener
{
	final LifePublishActivity activity;

	ShowKeyboardClickListener(LifePublishActivity activity)
	{
		super();
	    this.activity = activity;
	}

	@Override
	@Instrumented
	public final void onClick(View view)
	{
		VdsAgent.onClick(this,view);
		CalendarUtils.showKeyboard(activity.contentEdit);
	}
}
