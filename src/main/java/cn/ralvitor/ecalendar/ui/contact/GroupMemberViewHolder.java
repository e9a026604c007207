/*
 * Holds the avatar image, drawn avatar and name views of one member cell; it is stored as the
 * cell's tag so that reused views skip findViewById.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;

public final class GroupMemberViewHolder {
	AvatarView avatarView;
	ETNetworkImageView avatarImage;
	TextView nameText;
	final GroupMemberAdapter adapter;

	public GroupMemberViewHolder(GroupMemberAdapter adapter) {
		this.adapter = adapter;
	}
}
