/*
 * Holder that bundles the title, time, icon, avatar and title layout views of one remark row,
 * together with its RemarkListAdapter.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;

final class RemarkHolder {
    TextView title;
    TextView time;
    ETNetworkImageView icon;
    AvatarView avatar;
    RelativeLayout titleLayout;
    final RemarkListAdapter adapter;

    RemarkHolder(RemarkListAdapter adapter) {
        this.adapter = adapter;
    }
}
