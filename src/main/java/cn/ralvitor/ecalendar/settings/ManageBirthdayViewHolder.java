/*
 * Caches the three TextViews of one birthday row; ManageBirthdayAdapter.getView sets them once and
 * reads them back from the view tag.
 */
package cn.ralvitor.ecalendar.settings;

import android.widget.TextView;

final class ManageBirthdayViewHolder {
    final ManageBirthdayAdapter adapter;

    ManageBirthdayViewHolder(ManageBirthdayAdapter adapter) {
        this.adapter = adapter;
    }

    TextView nameText;
    TextView remainText;
    TextView timeText;
}
