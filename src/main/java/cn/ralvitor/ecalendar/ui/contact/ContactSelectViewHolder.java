/*
 * Caches the child views of one ContactSelectAdapter row. The adapter stores it as the row's tag
 * and reads it back when a convertView is recycled.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;

public final class ContactSelectViewHolder {
    public TextView registStatusView;
    public TextView contactView;
    public TextView nickView;
    public AvatarView avatarView;
    public ETNetworkImageView networkAvatarView;
    public ImageView statusIconView;
    final ContactSelectAdapter owner;

    public ContactSelectViewHolder(ContactSelectAdapter contactSelectAdapter) {
        this.owner = contactSelectAdapter;
    }
}
