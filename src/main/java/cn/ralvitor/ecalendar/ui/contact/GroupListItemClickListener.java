/*
 * Opens GroupDetailActivity for the tapped row. It passes that group's id under groupid with
 * request code 2001, so GroupListActivity gets the result back.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.content.Intent;

import cn.ralvitor.ecalendar.ui.schedule.OnGroupClickListener;

final class GroupListItemClickListener implements OnGroupClickListener {
	final GroupListActivity activity;

	GroupListItemClickListener(GroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGroupClick(int position) {
		Intent intent = new Intent(activity, GroupDetailActivity.class);
		intent.putExtra("groupid", activity.groups.get(position).groupId);
		activity.startActivityForResult(intent, 2001);
	}
}
