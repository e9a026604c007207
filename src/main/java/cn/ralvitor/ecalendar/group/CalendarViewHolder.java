/*
 * Holds the three views of one manage-calendar row so getView can rebind a recycled row without
 * finding them again.
 */
package cn.ralvitor.ecalendar.group;

import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

final class CalendarViewHolder {
    final ManageCalendarAdapter owner;
    ETNetworkImageView image;
    TextView title;
    ImageView switchView;

    CalendarViewHolder(ManageCalendarAdapter owner) {
        this.owner = owner;
    }
}
