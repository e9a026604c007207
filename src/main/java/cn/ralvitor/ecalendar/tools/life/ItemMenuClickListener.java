/*
 * Opens the delete popup for a list row; the row position is read from the clicked view's tag.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.view.View;

import cn.ralvitor.ecalendar.common.DeletePopupMenu;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ItemMenuClickListener implements View.OnClickListener {

	final FeedBackListActivity activity;

	ItemMenuClickListener(FeedBackListActivity activity) {
		this.activity = activity;
	}

	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		try {
			// A missing or non-numeric tag throws and is only logged, so no menu appears.
			int position = Integer.valueOf(v.getTag().toString());
			// The popup is built once and kept on the activity; later clicks reuse it and only
			// move it to the new view and position.
			if (activity.deletePopupMenu == null) {
				activity.deletePopupMenu = new DeletePopupMenu(activity, new DeleteConfirmCallback(this));
				activity.deletePopupMenu.showDeleteView();
			}
			activity.deletePopupMenu.showAt(v, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
