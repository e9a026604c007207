/*
 * Handles messages on the main thread for the feedback list screen, applying loader and delete
 * results to the activity's list, adapter and views. Message 1 replaces the list, 2 appends a
 * page, 4 refreshes the adapter and the empty state, 5 shows a toast with the given text, and 7
 * announces a deleted post through EventBus. A non-empty message 1 ends by queuing message 4, so a
 * refresh also passes through the empty-list check.
 */
package cn.ralvitor.ecalendar.tools.life;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.holder.CommentStats;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.tools.notebook.NoteData;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

final class FeedBackHandler extends Handler {

	final FeedBackListActivity activity;

	FeedBackHandler(FeedBackListActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			try {
				ArrayList<NoteData> list = (ArrayList<NoteData>) msg.obj;
				// A null or empty result keeps the old rows and only hides the loading view.
				if (list != null && list.size() != 0) {
					activity.threadList.clear();
					activity.threadList.addAll(list);
					if (activity.adapter == null) {
						activity.adapter = new FeedBackListAdapter(activity);
						activity.listView.setAdapter(activity.adapter);
					} else {
						activity.adapter.notifyDataSetChanged();
					}
					// A loadedCount below pageSize shows the footer spinner; for example, 10
					// loaded with a pageSize of 20 makes it visible. The footer is added again
					// here only when the list has none.
					if (activity.loadedCount < activity.pageSize
							&& activity.listView.getFooterViewsCount() <= 0) {
						activity.listView.addFooterView(activity.footerLoadingView);
					}
					activity.footerLoadingView.dialogView.setVisibility(activity.loadedCount < activity.pageSize ? View.VISIBLE
							: View.GONE);
					activity.loadingView.setVisibility(View.GONE);
					activity.handler.sendEmptyMessage(4);
				} else {
					activity.loadingView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				ArrayList<NoteData> list = (ArrayList<NoteData>) msg.obj;
				// A null list throws inside the try and is only logged, which leaves the rows as
				// they were.
				activity.threadList.addAll(list);
				activity.adapter.notifyDataSetChanged();
				activity.footerLoadingView.dialogView.setVisibility(activity.loadedCount < activity.pageSize ? View.VISIBLE
						: View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 4:
			if (activity.adapter != null) {
				activity.adapter.notifyDataSetChanged();
			}
			if (activity.threadList.size() <= 0) {
				activity.noDataView.setVisibility(View.VISIBLE);
			} else {
				activity.noDataView.setVisibility(View.GONE);
			}
			// An empty list resets the stored feedback status to 0. While the screen is in the
			// foreground (isActive), it is then replaced by the publish screen.
			if (activity.threadList.size() <= 0 || activity.threadList== null) {
				AccountPrefs.getInstance(activity.context).setFeedbackStatus(0);
				if(activity.isActive){
					Intent intent = new Intent();
					intent.setClass(activity, LifePublishActivity.class);
					activity.startActivity(intent);	
					activity.finish();
				}
			}
			break;
		case 5:
			try {
				String tip = (String) msg.obj;
				CalendarUtils.showToast(activity.context, tip);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 7:
			// Type 2 marks a deletion. FeedBackListActivity.onEvent receives this post and removes
			// the row whose noteId equals threadId.
			CommentStats state = new CommentStats();
			state.type = 2;
			state.threadId = msg.arg1;
			CalendarUtils.showToast(activity.context, activity.context.getString(R.string.delete_my_thread_success));
			EventBus.getDefault().post(state);
			break;
		default:
			break;
		}
	}

}
