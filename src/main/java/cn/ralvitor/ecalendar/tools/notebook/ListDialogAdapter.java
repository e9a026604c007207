/*
 * Backs ListDialog's list. The count and items come straight from the dialog's items list, and
 * each id is its position. getView reuses recycled rows through a ListItemHolder kept as the
 * view's tag.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import im.ecloud.ecalendar.pro.R;

final class ListDialogAdapter extends BaseAdapter {
    ListDialogAdapter(ListDialog dialog) {
        this.dialog = dialog;
    }
    
    final ListDialog dialog;
    LayoutInflater inflater;
    
    @Override
    public final int getCount() {
        return dialog.items.size();
    }
    
    @Override
    public final Object getItem(int i) {
        return dialog.items.get(i);
    }
    
    @Override
    public final long getItemId(int i) {
        return i;
    }
    
    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        ListItemHolder holder = null;
        inflater = LayoutInflater.from(dialog.context);
        // A row is inflated only when none is recycled; otherwise the holder saved in the tag
        // avoids another findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_dialog_item, null);
            holder = new ListItemHolder(dialog);
            holder.label = (TextView) convertView.findViewById(R.id.TextView01);
            convertView.setTag(holder);
        } else {
            holder = (ListItemHolder) convertView.getTag();
        }
        // The text is set in both branches, so a recycled row shows the string for its new
        // position.
        holder.label.setText(dialog.items.get(position));
        return convertView;
    }
}
