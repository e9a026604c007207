/*
 * Handles taps on a comment's menu button on the details screen: it reads the row position from
 * the view's tag and shows a delete popup at that view.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.view.View;

import cn.ralvitor.ecalendar.common.DeletePopupMenu;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CommentMenuClickListener implements View.OnClickListener
{
	final FeedBackDetailsActivity activity;
	CommentMenuClickListener(FeedBackDetailsActivity activity)
	{
		super();
	    this.activity = activity;
	}

	@Override
	@Instrumented
	public final void onClick(View view)
	{
		VdsAgent.onClick(this,view);
		try
		{
			// The tag must hold the row position as a number; a null or non-numeric tag throws,
			// the exception is caught below, and no menu appears.
			int position = Integer.valueOf(view.getTag().toString()).intValue();
			// The popup is built once and kept on the activity, so later taps reuse it with a new
			// position.
			if(activity.dialogHelper == null)
				activity.dialogHelper = new DeletePopupMenu(activity, new CommentDeleteCallback(this));
			activity.dialogHelper.showAt(view, position);
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}
}
