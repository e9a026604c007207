/*
 * List adapter for the manage-calendars screen over a CalendarInfo list that the handler swaps in
 * with setCalendars. Each row shows the title, an image from the item's image field or a local
 * placeholder, and a check icon chosen from status. Taps on the icon go through
 * SwitchClickListener, which posts the row position to the activity's handler, so the toggle
 * happens there rather than here.
 */
package cn.ralvitor.ecalendar.group;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.tools.task.calendar.CalendarInfo;
import cn.ralvitor.eloader.image.ImageOptions;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

final class ManageCalendarAdapter extends BaseAdapter {
    private ArrayList<CalendarInfo> calendars;
    /**
     * Shared across calls and overwritten in every getView; it refers only to the holder of the
     * row being bound.
     */
    private CalendarViewHolder holder;
    final ManageGroupActivity activity;

    public ManageCalendarAdapter(ManageGroupActivity activity, ArrayList<CalendarInfo> calendars) {
        this.activity = activity;
        this.calendars = calendars;
    }

    @Override
    public int getCount() {
        return calendars.size();
    }

    @Override
    public Object getItem(int position) {
        return calendars.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the list gets no distinct item ids.
        return 0;
    }

    public void setCalendars(ArrayList<CalendarInfo> calendars) {
        this.calendars = calendars;
    }

    public void removeCalendar(CalendarInfo cInfo) {
        // Removes the first entry equal to cInfo; the list view is updated only after
        // notifyDataSetChanged, as handler case 1 does.
        calendars.remove(cInfo);
    }

    public ArrayList<CalendarInfo> getCalendars() {
        // Returns the live list, so changes made through it show up in the rows.
        return calendars;
    }

    public CalendarInfo getCalendar(int idx) {
        return calendars.get(idx);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // Inflated without a parent, so the layout root's own layout params are not applied.
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_manage_calendars, null);
            holder = new CalendarViewHolder(this);
            holder.image = (ETNetworkImageView) convertView.findViewById(R.id.calendar_image);
            holder.image.setScaleMode(ImageOptions.ICON);
            holder.title = (TextView) convertView.findViewById(R.id.calendar_title);
            holder.switchView = (ImageView) convertView.findViewById(R.id.manage_switch);
            LinearLayout itemRoot = (LinearLayout) convertView.findViewById(R.id.manage_item_root);
            // Blocking descendant focus keeps the row clickable as a list item even though it
            // contains a clickable icon.
            itemRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            convertView.setTag(holder);
        } else {
            holder = (CalendarViewHolder) convertView.getTag();
        }
        CalendarInfo cInfo = calendars.get(position);
        holder.title.setText(cInfo.title);
        if (TextUtils.isEmpty(cInfo.image)) {
            // A null or empty image path uses the local drawable instead of a network load.
            holder.image.setImageResource(R.drawable.head_local);
        } else {
            holder.image.loadImage2(cInfo.image, R.drawable.head_local);
        }
        holder.switchView.setVisibility(View.VISIBLE);
        holder.switchView.setImageResource(cInfo.status == 1 ? R.drawable.check_true : R.drawable.check_false);
        // A new listener is made on each bind, so a recycled view always carries the position it
        // currently shows.
        holder.switchView.setOnClickListener(new SwitchClickListener(this, position));
        return convertView;
    }
}
