/*
 * Supplies PopupMenu's list with one text row per menu string. It reads items and the activity
 * straight from the menu, so the list and the menu share one source. Rows are recycled through a
 * MenuViewHolder stored as each view's tag, and the item id is the position.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import im.ecloud.ecalendar.pro.R;

final class MenuAdapter extends BaseAdapter {
    final PopupMenu menu;
    LayoutInflater inflater;

    MenuAdapter(PopupMenu menu) {
        super();
        this.menu = menu;
    }

    @Override
    public final int getCount() {
        return menu.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return menu.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        MenuViewHolder holder;
        // The inflater is fetched from the menu's activity on every call, but it is only used when
        // no recycled row is passed in.
        inflater = LayoutInflater.from(menu.activity);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_dialog_item, null);
            holder = new MenuViewHolder(menu);
            holder.textView = (TextView)convertView.findViewById(R.id.TextView01);
            convertView.setTag(holder);
        } else {
            holder = (MenuViewHolder)convertView.getTag();
        }

        holder.textView.setText(menu.items.get(position));
        return convertView;
    }
}
