/*
 * Backs the ring list. Each row shows a RingItem's title and subtitle, a checkbox ticked only for
 * activity.selectedIndex, and a play button with its own RingPlayClickListener. selectedPosition
 * holds the row being previewed and is shared with the click and completion listeners.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import im.ecloud.ecalendar.pro.R;

import java.util.List;

public final class RingAdapter extends BaseAdapter {
    final NewChooseRingActivity activity;
    List<RingItem> items;
    /**
     * -1 means no row is playing; the listeners set it, and getView never does.
     */
    int selectedPosition = -1;

    public RingAdapter(NewChooseRingActivity activity,
            List items) {
        this.activity = activity;
        this.items = items;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        // Ids are the row positions.
        return position;
    }

    public final View getView(final int position, View view,
            ViewGroup viewGroup) {
        RingViewHolder holder;
        // Views are recycled through the RingViewHolder tag, so every field below is rewritten for
        // the current position.
        if (view == null) {
            holder = new RingViewHolder(this);
            view = this.activity.getLayoutInflater().inflate(
                    R.layout.choose_ring_item, null);
            holder.nameText = ((TextView) view.findViewById(R.id.filename_textview));
            holder.subtitleText = ((TextView) view.findViewById(R.id.textView1));
            holder.playButton = ((Button) view.findViewById(R.id.btn_play));
            holder.checkBox = ((CheckBox) view.findViewById(R.id.ckb_music));
            view.setTag(holder);
        } else {
            holder = (RingViewHolder) view.getTag();
        }
        RingItem ringItem = this.items.get(position);
        holder.nameText.setText(ringItem.title);
        holder.subtitleText.setText(ringItem.subtitle);
        // Row 0 hides its subtitle and every other row shows it.
        if (position == 0) {
            holder.subtitleText.setVisibility(View.GONE);
        } else {
            holder.subtitleText.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on each bind, so a recycled button always carries the
        // position it now shows.
        holder.playButton.setOnClickListener(new RingPlayClickListener(this, position));
        if (this.activity.selectedIndex == position) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        return view;
    }
}
