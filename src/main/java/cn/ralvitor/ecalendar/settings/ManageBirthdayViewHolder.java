package cn.ralvitor.ecalendar.settings;

import android.widget.TextView;

/**
 * Keeps the three row text views, so a recycled row skips findViewById.
 */
final class BirthdayViewHolder3 {
    final ManageBirthdayAdapter adapter;

    BirthdayViewHolder3(ManageBirthdayAdapter adapter) {
        this.adapter = adapter;
    }

    TextView nameText;
    TextView remainText;
    TextView timeText;
}
