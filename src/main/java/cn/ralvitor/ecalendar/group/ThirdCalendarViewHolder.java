/*
 * Caches one row's image and title views so recycled rows skip repeated findViewById lookups.
 */
package cn.ralvitor.ecalendar.group;

import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

final class ThirdCalendarViewHolder {
    ETNetworkImageView image;
    TextView title;
    final ThirdCalendarAdapter adapter;

    ThirdCalendarViewHolder(ThirdCalendarAdapter adapter) {
        this.adapter = adapter;
    }
}
