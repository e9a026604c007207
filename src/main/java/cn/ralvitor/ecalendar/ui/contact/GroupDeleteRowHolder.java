package cn.ralvitor.ecalendar.ui.contact;

import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;

/**
 * Row views for GroupDeleteContactAdapter. It is stored as the row's tag, and GroupDeleteTickListener
 * reads statusView from it.
 */
public final class GroupDeleteRowHolder {

	ImageView statusView;

	ETNetworkImageView avatarImage;
	
	AvatarView avatarView;

	TextView nickView;

	TextView contactView;

	TextView registStatusView;

	final GroupDeleteContactAdapter adapter;
	
	public GroupDeleteRowHolder(GroupDeleteContactAdapter adapter) {
		this.adapter = adapter;
	}
}
