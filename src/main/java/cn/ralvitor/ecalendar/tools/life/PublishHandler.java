/*
 * Applies the results of background publish work to the publish screen on the handler's thread.
 * PublishUploadThread sends 1004 when it starts and one end code when it finishes. Each end code
 * (1000 to 1003 and 4000 to 4003) clears isPublishing and hides the loading view before showing a
 * toast. Code 10 from ImagePathCollectThread redraws the picture grid, and 6000 sets the editor's
 * minimum height.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.tools.notebook.TagGridLayout;

import im.ecloud.ecalendar.pro.R;

final class PublishHandler extends Handler{
	final LifePublishActivity activity;

	PublishHandler(LifePublishActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg){

		super.handleMessage(msg);
		switch(msg.what){
			default:
			break;

			// Success also saves the feedback status in account prefs, opens the feedback list and
			// closes this screen.
			case 1000:
			LifePublishActivity.onPublishSuccess(activity);
			activity.isPublishing = false;
			// 8 and 0 in this handler are View.GONE and View.VISIBLE.
			activity.loadingView.setVisibility(8);
			Intent intent = new Intent(activity.context,FeedBackListActivity.class);
			activity.startActivity(intent);
			CalendarUtils.showToast(activity.context, activity.getResources().getString(R.string.commit_feedback_success));
			AccountPrefs.getInstance(activity.context).setFeedbackStatus(1);
			activity.finishWithCallback();
			break;

			case 1001:
			activity.isPublishing = false;
			activity.loadingView.setVisibility(8);
			CalendarUtils.showToast(activity.context, activity.getResources().getString(R.string.commit_feedback_fail));
			break;

			case 1002:
			activity.isPublishing = false;
			activity.loadingView.setVisibility(8);
			CalendarUtils.showToast(activity.context, activity.getResources().getString(R.string.server_err));
			break;

			case 1003:
			activity.isPublishing = false;
			activity.loadingView.setVisibility(8);
			CalendarUtils.showToast(activity.context, activity.getResources().getString(R.string.checknet));
			break;

			case 1004:
			// Only shows the loading view; isPublishing is set by the upload thread itself.
			activity.loadingView.setMessage(activity.getResources().getString(R.string.committing));
			activity.loadingView.setVisibility(0);
			break;

			case 10:
			activity.picturesLayout.setVisibility(0);
			// The grid is rebuilt from scratch on every redraw, with the trailing empty add slot
			// of picturePaths as the last tag.
			activity.picturesLayout.removeAllViews();
			activity.pictureGrid = new TagGridLayout(activity);
			activity.pictureGrid.setTags(activity.picturePaths);
			activity.pictureGrid.setOnTagListener(activity.pictureGridListener);
			activity.picturesLayout.addView(activity.pictureGrid);
			break;

			case 4000:
			activity.isPublishing = false;
			activity.loadingView.setVisibility(8);
			CalendarUtils.showToast(activity.context, activity.getResources().getString(R.string.life_publish_error_1));
			break;

			case 4001:
			activity.isPublishing = false;
			activity.loadingView.setVisibility(8);
			CalendarUtils.showToast(activity.context, activity.getResources().getString(R.string.life_publish_error_2));
			break;

			case 4002:
			activity.isPublishing = false;
			activity.loadingView.setVisibility(8);
			CalendarUtils.showToast(activity.context, activity.getResources().getString(R.string.life_publish_error_3));
			break;

			case 4003:
			activity.isPublishing = false;
			activity.loadingView.setVisibility(8);
			CalendarUtils.showToast(activity.context, activity.getResources().getString(R.string.life_publish_error_4));
			break;

			case 6000:
			// The message object must be an Integer, or the cast throws.
			int minHeight = ((Integer)msg.obj).intValue();
			activity.contentEdit.setMinHeight(minHeight);
			activity.picturesLayout.setVisibility(0);
			break;
		}
	}
}
