/*
 * Caches the views of one group row in InviteContactListAdapter, so a recycled row skips
 * findViewById.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.ui.base.views.GroupAvatarView;

final class GroupHeaderHolder {
	public ETNetworkImageView avatarView;
	public TextView groupNameText;
	public GroupAvatarView groupAvatarsView;
	final InviteContactListAdapter owner;

	GroupHeaderHolder(InviteContactListAdapter adapter) {
		owner = adapter;
	}
}
