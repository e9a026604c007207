/*
 * Caches the child views of one ContactListAdapter row and is stored as the row's tag, so recycled
 * rows skip findViewById. ContactCheckClickListener later updates statusIconView through it.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;

final class ContactListRowHolder {
    final ContactListAdapter owner;
    AvatarView avatarView;
    TextView contactView;
    TextView nickView;
    TextView registStatusView;
    ETNetworkImageView networkAvatarView;
    ImageView statusIconView;

    ContactListRowHolder(ContactListAdapter contactListAdapter) {
        this.owner = contactListAdapter;
    }
}
