/*
 * Renders the public holiday list, one row per CalendarEvent: the title, snoozeAtTime as the date
 * text, and the days left taken from reminderDays[0]. Rows reuse their views through a
 * HolidayViewHolder stored as the view tag. setHolidays swaps in the caller's list by reference
 * and does not redraw, so a refresh has to be requested separately.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.common.BaseCalendarAdapter;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

public final class PublicHolidayAdapter extends BaseCalendarAdapter {

    private ArrayList<CalendarEvent> holidays = new ArrayList<CalendarEvent>();
    /**
     * Holds only the holder of the row most recently bound; each getView call reassigns it.
     */
    private HolidayViewHolder holder;
    private Activity activity;

    public PublicHolidayAdapter(Activity activity) {
        this.activity = activity;
    }

    public final void setHolidays(ArrayList<CalendarEvent> holidays) {
        // A null list is ignored and the previous list stays.
        if (holidays != null) {
            this.holidays = holidays;
        }
    }

    @Override
    public final int getCount() {
        return this.holidays.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.holidays.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no view to recycle; a recycled view already
        // carries its holder in its tag.
        if (convertView == null) {
            holder = new HolidayViewHolder(this);
            convertView = LayoutInflater.from(activity)
                    .inflate(R.layout.adapter_public_holiday, null);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.tv_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.remainView = (TextView) convertView.findViewById(R.id.tv_remain);
            convertView.setTag(holder);
        } else {
            holder = (HolidayViewHolder) convertView.getTag();
        }
        CalendarEvent holiday = holidays.get(position);
        holder.contentView.setText(holiday.title);
        holder.timeView.setText(holiday.snoozeAtTime);
        // 0 shows today and 1 shows tomorrow; any other value, such as 5, fills the utilnow_days
        // string with that number.
        if (holiday.reminderDays[0] == 0) {
            holder.remainView.setText(activity.getString(R.string.today));
        } else if(holiday.reminderDays[0] == 1){
            holder.remainView.setText(activity.getString(R.string.tomorrow));
        }else {
            holder.remainView.setText(activity.getString(R.string.utilnow_days, holiday.reminderDays[0]));
        }
        return convertView;
    }
}
