/*
 * Feeds a ChoiceDialog's choices list into its ListView, one row per ChoiceItem with its name and
 * a check box. Every method reads dialog.choices at call time, so flag changes made by the item
 * click listener appear after notifyDataSetChanged.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import im.ecloud.ecalendar.pro.R;

final class ChoiceAdapter extends BaseAdapter {

    final ChoiceDialog dialog;
    ChoiceViewHolder holder;

    ChoiceAdapter(ChoiceDialog choiceDialog) {
        dialog = choiceDialog;
    }

    @Override
    public final int getCount() {
        return dialog.choices.size();
    }

    @Override
    public final Object getItem(int position) {
        return dialog.choices.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ChoiceItem item = dialog.choices.get(position);
        // Only a fresh row is inflated and has its views looked up; a recycled row reuses the
        // ChoiceViewHolder kept in its tag.
        if (view == null) {
            view = LayoutInflater.from(dialog.context).inflate(R.layout.chose_common_item, null);
            holder = new ChoiceViewHolder(dialog);
            holder.nameView = (TextView) view.findViewById(R.id.tv_chose_name);
            holder.checkBox = (CheckBox) view.findViewById(R.id.ckb);
            view.setTag(holder);
        } else {
            holder = (ChoiceViewHolder) view.getTag();
        }
        holder.nameView.setText(item.name);
        // The box is set from the item's flag on every bind, since a recycled view may still show
        // another row's state.
        holder.checkBox.setChecked(item.selected);
        return view;
    }
}
