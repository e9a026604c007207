package cn.ralvitor.ecalendar.ui.schedule;

import android.widget.TextView;

/**
 * Row views of a public holiday item.
 */
final class HolidayViewHolder {

    TextView contentView;
    TextView timeView;
    TextView remainView;
    final PublicHolidayAdapter adapter;

    /**
     * Holds the three text views, looked up once per inflated row.
     */
    HolidayViewHolder(PublicHolidayAdapter adapter) {
        this.adapter = adapter;
    }
}
