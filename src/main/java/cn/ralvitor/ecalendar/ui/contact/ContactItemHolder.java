/*
 * Holds the view references of one ContactAdapter row and is kept in the row's tag, so a recycled
 * row skips findViewById; ContactStatusClickListener reuses it to redraw statusIcon.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;

public final class ContactItemHolder {
    final ContactAdapter adapter;
    TextView nameView;
    TextView phoneView;
    TextView registStatusView;
    ImageView statusIcon;
    AvatarView avatarView;
    ETNetworkImageView avatarImage;

    public ContactItemHolder(ContactAdapter adapter) {
        this.adapter = adapter;
    }
}
