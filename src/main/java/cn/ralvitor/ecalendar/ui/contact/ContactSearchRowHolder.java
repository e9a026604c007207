/*
 * Holds the views of one search result row together with its adapter, so row animations such as
 * ItemHeightUpdater and ItemHideListener can reach the row's itemLayout.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;

final class ContactSearchRowHolder {
    final ContactSearchAdapter adapter;
    RelativeLayout topLayout;
    ETNetworkImageView iconView;
    LinearLayout itemLayout;
    TextView nameView;
    TextView phoneView;
    TextView removeView;
    AvatarView avatarView;
    TextView renameView;

    ContactSearchRowHolder(ContactSearchAdapter adapter) {
        this.adapter = adapter;
    }
}
