/*
 * Handles clicks on the feedback details screen by comparing the clicked view with the activity's
 * back, more, reply and back-to-top buttons; any other view is ignored. The more button opens a
 * one-entry delete menu, and the reply button starts sending the typed comment.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.ui.base.dialog.PopupMenu;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

final class FeedBackDetailsClickListener implements View.OnClickListener{
	final FeedBackDetailsActivity activity;

	FeedBackDetailsClickListener(FeedBackDetailsActivity activity)
	{
		super();
	    this.activity = activity;
	}

	@Override
	@Instrumented
	public final void onClick(View view)
	{
		VdsAgent.onClick(this,view);
		if(view == activity.backButton)
		{
			// The list result is set only when something changed, before the screen closes.
			if(activity.hasChanged)
				activity.setResultForList();
			activity.finishWithCallback();
		} else
		if(view == activity.moreButton)
		{
			// The popup and its single delete label are created on first use and reused
			// afterwards.
			if(activity.shareHelper == null)
			{
				activity.imagePaths = new String[] {
					activity.getString(R.string.btn_delete)
				};
				activity.shareHelper = new PopupMenu(activity, activity.imagePaths, new DeleteMenuItemClickListener(this));
			}
			activity.shareHelper.show(activity.moreButton);
		} else
		if(view == activity.replyButton)
		{
			String content = activity.commentInput.getText().toString().trim();
			// Blank or whitespace-only input shows a hint toast instead of sending.
			if(!TextUtils.isEmpty(content))
			{
				FeedBackDetailsActivity.sendComment(activity, activity, content, "" + activity.detail.id, activity.replyToCommentId);
				return;
			}
			CalendarUtils.showToast(activity.appContext, activity.getResources().getString(R.string.life_msg_reply_temp));
		} else
		if(view == activity.backTopButton)
		{
			activity.listView.setSelectionFromTop(0, 0);
			// 8 is View.GONE, so the button is hidden once the list is back at the top.
			activity.backTopButton.setVisibility(8);
		}
	}
}
