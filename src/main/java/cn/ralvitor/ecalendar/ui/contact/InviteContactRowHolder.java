/*
 * Caches the views of one contact row in InviteContactListAdapter. The adapter fills the fields on
 * inflation and stores the holder as the row's tag, so rebinding a recycled row skips
 * findViewById.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;

public final class InviteContactRowHolder {
	public TextView nickText;
	public TextView contactText;
	public ImageView statusImage;
	public AvatarView avatarView;
	public ETNetworkImageView avatarImage;
	public TextView registStatusText;
	final InviteContactListAdapter owner;

	public InviteContactRowHolder(InviteContactListAdapter adapter) {
		owner = adapter;
	}
}
