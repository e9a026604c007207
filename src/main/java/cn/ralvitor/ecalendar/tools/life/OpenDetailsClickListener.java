/*
 * Opens the details screen from a button inside a row and sets showSoftKeyboard to true. The
 * position comes from the view's tag and indexes threadList directly, with no header offset, and
 * selectedPosition is not changed.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.tools.notebook.NoteData;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class OpenDetailsClickListener implements View.OnClickListener {

	final FeedBackListActivity activity;

	OpenDetailsClickListener(FeedBackListActivity activity) {
		this.activity = activity;
	}

	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		try {
			// A missing or bad tag, or a position outside threadList, throws and is only logged,
			// so nothing opens.
			int position = Integer.valueOf(v.getTag().toString());
			NoteData threadData = activity.threadList.get(position);
			Intent intent = new Intent(activity.context, FeedBackDetailsActivity.class);
			intent.putExtra("tid", "" + threadData.noteId);
			intent.putExtra("objstring", threadData.toJsonString());
			intent.putExtra("showSoftKeyboard", true);
			activity.startActivityForResult(intent, 2000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
