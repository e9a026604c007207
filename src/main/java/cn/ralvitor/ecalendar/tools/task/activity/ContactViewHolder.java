/*
 * Holds the four views of one contact row, so SelectReplyPeopleAdapter looks them up once per
 * inflated row and reuses them through the row's tag.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;

final class ContactViewHolder {
        final SelectReplyPeopleAdapter adapter;
        TextView nickView;
        TextView phoneView;
        AvatarView avatarView;
        ETNetworkImageView avatarImage;

        ContactViewHolder(SelectReplyPeopleAdapter adapter) {
            this.adapter = adapter;
        }
    }
