/*
 * Opens the details screen for a tapped row, passing the post id as the string extra tid and the
 * row's JSON as objstring. It stores the row index in selectedPosition so the result for request
 * 2000 knows which row to remove or update.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.tools.notebook.NoteData;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ListItemClickListener implements AdapterView.OnItemClickListener {

	final FeedBackListActivity activity;

	ListItemClickListener(FeedBackListActivity activity) {
		this.activity = activity;
	}

	@Override
	@Instrumented
	public final void onItemClick(AdapterView<?> arg0, View arg1,
			int position, long arg3) {
		VdsAgent.onItemClick(this, arg0, arg1, position, arg3);
		// ListView positions include the 1px header row; subtracting getHeaderViewsCount() maps
		// them to threadList. For example, position 3 with one header is threadList index 2.
		activity.selectedPosition = position
				- activity.listView.getHeaderViewsCount();
		NoteData threadData = activity.threadList.get(position
				- activity.listView.getHeaderViewsCount());
		Intent intent = new Intent();
		intent.setClass(activity.context, FeedBackDetailsActivity.class);
		intent.putExtra("tid", "" + threadData.noteId);
		intent.putExtra("objstring", threadData.toJsonString());
		activity.startActivityForResult(intent, 2000);
	}

}
