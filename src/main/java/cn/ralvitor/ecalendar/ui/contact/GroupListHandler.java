/*
 * Applies the pages loaded by LoadGroupsTask to GroupListActivity, moving entries from
 * loadedGroups into groups and notifying the adapter.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.os.Handler;
import android.os.Message;

final class GroupListHandler extends Handler {
	final GroupListActivity activity;

	GroupListHandler(GroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1001:
			if (activity.loadedGroups.size() > 0) {
				activity.showList();
				activity.groups.addAll(activity.loadedGroups);
				// The inserted range starts at the old end: with 5 groups and 3 loaded, groups
				// grows to 8 and rows 5 to 7 are inserted.
				activity.adapter.notifyItemRangeInserted(activity.groups.size() - activity.loadedGroups.size(),
						activity.loadedGroups.size());
				activity.loadedGroups.clear();
			} else {
				activity.showEmpty();
			}
			break;
		case 1002:
			final int page = (Integer) msg.obj;
			// Walks backwards so that removing an already-listed group does not skip the next
			// entry.
			for (int i = activity.loadedGroups.size() - 1; i >= 0; i--) {
				if (activity
						.findGroup(activity.loadedGroups.get(i))) {
					activity.loadedGroups.remove(i);
				}
			}
			if (activity.loadedGroups.size() > 0) {
				activity.groups.addAll(0, activity.loadedGroups);
				activity.adapter.notifyItemRangeInserted(0,
						activity.loadedGroups.size());
				// If 20 or more new groups remain after filtering, the next page is loaded, again
				// in prepend mode.
				if (activity.loadedGroups.size() >= 20) {
					activity.loadGroups(page + 1, false);
				}
			}
			break;
		}
	}
}
