/*
 * Caches the four child views of one group row so GroupAdapter can rebind a recycled row without
 * looking them up again.
 */
package cn.ralvitor.ecalendar.group;

import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.ui.base.ETIconTextView;

/**
 * View holder for one row of the group list.
 */
final class GroupViewHolder {
    NoteBookGroupActivity activity;
    TextView countView;
    TextView titleView;
    ETNetworkImageView imageView;
    ETIconTextView iconView;

    GroupViewHolder(NoteBookGroupActivity activity) {
        this.activity = activity;
    }
}
