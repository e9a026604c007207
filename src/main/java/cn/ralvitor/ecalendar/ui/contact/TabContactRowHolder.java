/*
 * Row holder for TabContactAdapter with title, remove, rename and subtitle texts, content and
 * container layouts, a network avatar with an AvatarView alternative, and the adapter that created
 * it.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;

public final class TabContactRowHolder {

	TextView titleView;

	TextView removeView;

	LinearLayout contentLayout;

	ETNetworkImageView avatarImage;
	
	AvatarView avatarView;

	TextView subtitleView;
	
	TextView renameView;

	RelativeLayout containerLayout;
	
	final TabContactAdapter owner;

	public TabContactRowHolder(TabContactAdapter owner) {
		super();
		this.owner = owner;
	}
}
