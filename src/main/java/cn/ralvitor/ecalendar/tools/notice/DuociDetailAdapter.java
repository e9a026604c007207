/*
 * Supplies the rows of the detail screen's time list, reading times, numbers, is24Hour and context
 * directly from DuociDetailActivity, so those fields must be filled before the list is drawn. Each
 * row shows the label from numbers at the same position, the time from
 * DuociDetailActivity.formatTime, and, in 12-hour mode only, an AM/PM label from getAmPm.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

/**
 * 详情页时间列表适配器
 */
final class DuociDetailAdapter extends BaseAdapter {

    /**
     * Overwritten on every getView call, so it is valid only for the row currently being bound.
     */
    private DuociDetailViewHolder holder;
    final DuociDetailActivity activity;

    DuociDetailAdapter(DuociDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.times.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.times.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view carries its holder in the tag; otherwise a new row is inflated and its
        // holder is stored in the tag for reuse.
        if (convertView != null && convertView.getTag() != null) {
            holder = (DuociDetailViewHolder) convertView.getTag();
        } else {
            holder = new DuociDetailViewHolder(this);
            convertView = LayoutInflater.from(activity.context).inflate(R.layout.duoci_item_for_detail, null);
            holder.numberText = ((TextView) convertView.findViewById(R.id.tv_duoci_num));
            holder.timeText = ((TextView) convertView.findViewById(R.id.tv_duoci_time));
            holder.ampmText = ((TextView) convertView.findViewById(R.id.tv_ampm));
            convertView.setTag(holder);
        }
        if (activity.times != null && activity.times.size() > 0) {
            // numbers must have at least as many entries as times, because the two are indexed by
            // the same position.
            holder.numberText.setText(activity.numbers[position]);
            holder.timeText.setText(DuociDetailActivity.formatTime(activity.times.get(position).intValue(),
                    activity.is24Hour));
            // The right padding is 16dp when the AM/PM label is hidden, and 45dp when the label is
            // shown so the time text leaves room for it.
            if (activity.is24Hour) {
                holder.ampmText.setVisibility(View.GONE);
                holder.timeText.setPadding(
                        holder.timeText.getPaddingLeft(),
                        holder.timeText.getPaddingTop(),
                        CalendarUtils.dipToPx(activity.context, 16.0F),
                        holder.timeText.getPaddingBottom());
            } else {
                holder.ampmText.setVisibility(View.VISIBLE);
                holder.ampmText.setText(activity.getAmPm(activity.times.get(position).intValue()));
                holder.timeText.setPadding(
                        holder.timeText.getPaddingLeft(),
                        holder.timeText.getPaddingTop(),
                        CalendarUtils.dipToPx(activity.context, 45.0F),
                        holder.timeText.getPaddingBottom());
            }
        }
        return convertView;
    }
}
