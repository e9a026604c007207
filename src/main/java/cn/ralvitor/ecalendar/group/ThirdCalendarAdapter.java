/*
 * Binds a ThirdCalendarInfo list to rows with a rounded network image and a name, caching each
 * row's views in a holder kept in the row's tag so recycled rows skip the lookups. setItems must
 * be called before the list is attached, because getCount reads items without a null check.
 */
package cn.ralvitor.ecalendar.group;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.eloader.image.ImageOptions;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

final class ThirdCalendarAdapter extends BaseAdapter {
    /**
     * Shared across calls; it refers only to the row being bound during the current getView.
     */
    private ThirdCalendarViewHolder holder;
    private ArrayList<ThirdCalendarInfo> items;
    final ThirdCalendarConfigActivity activity;

    ThirdCalendarAdapter(ThirdCalendarConfigActivity activity) {
        super();
        this.activity = activity;
    }

    public final void setItems(ArrayList<ThirdCalendarInfo> items) {
        this.items = items;
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView = null;
        if (convertView == null) {
            rowView = LayoutInflater.from(activity.activity).inflate(R.layout.adapter_third_calendar, null);
            holder = new ThirdCalendarViewHolder(this);
            holder.image = rowView.findViewById(R.id.calendar_image);
            holder.image.setScaleMode(ImageOptions.ROUNDED);
            holder.image.setCornerRadius(10);
            holder.title = rowView.findViewById(R.id.calendar_title);
            LinearLayout root = rowView.findViewById(R.id.manage_item_root);
            // Blocking descendant focus keeps child views from taking focus, so taps reach the
            // list's item click listener.
            root.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ThirdCalendarViewHolder) rowView.getTag();
        }

        ThirdCalendarInfo info = items.get(position);
        holder.title.setText(info.name);
        holder.image.loadImage2(info.imageUrl, -1);
        return rowView;
    }

}
