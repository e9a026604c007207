/*
 * Shows NoticeAdvanceItem rows, each with its text and a check icon that is visible only while the
 * item is selected. items is assigned from outside and has to be set before the list asks for a
 * count.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

final class NoticeAdvanceAdapter extends BaseAdapter {
    final SettingNoticeAdvanceActivity activity;
    ArrayList<NoticeAdvanceItem> items;
    private NoticeViewHolder holder;

    NoticeAdvanceAdapter(SettingNoticeAdvanceActivity settingNoticeAdvanceActivity) {
        this.activity = settingNoticeAdvanceActivity;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Every row reports id 0.
     */
    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(int position, View view,
            ViewGroup parent) {
        // A recycled row reuses the holder from its tag; only a new row is inflated and has its
        // views looked up.
        if (view == null) {
            holder = new NoticeViewHolder(activity);
            view = activity.getLayoutInflater().inflate(R.layout.notice_advance_listview,null);
            holder.label = ((TextView) view.findViewById(R.id.text_select));
            holder.icon = ((ImageView) view.findViewById(R.id.imageView_isSelected));
            view.setTag(holder);
        } else {
            holder = (NoticeViewHolder) view.getTag();
        }
        NoticeAdvanceItem item = items.get(position);
        holder.label.setText(item.text);
        // Both branches set the visibility, so a recycled row never keeps the icon state of its
        // previous item.
        if (item.selected) {
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        return view;
    }
}
