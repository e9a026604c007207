/*
 * Feeds contact birthdays to a ListView and tracks which rows the user has ticked. getView binds
 * one BirthdayBean per position to a recycled row. It draws that row ticked or not from
 * selectedStates. selectItem, deselectItem, toggleSelectAll and clearSelection write both
 * selection maps and recompute allSelected. They then send 2001 or 2002 to the activity's handler
 * so the select-all icon matches. Selection is keyed by position, not by bean.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.gson.BirthdayBean;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.HashMap;

final class BirthdayAdapter extends BaseAdapter {
    /**
     * Reassigned on every getView call to the holder of the row being bound; it carries no state
     * between calls.
     */
    private BirthdayViewHolder holder;
    final ImportContactBirthdayActivity activity;
    /**
     * Maps a position to its ticked flag; a missing key counts as not ticked, and toggleSelectAll
     * stores explicit false values.
     */
    private HashMap<Integer, Boolean> selectedStates = new HashMap();
    /**
     * Receives every write made to selectedStates and is the map handed out by getSelectedStates.
     */
    private HashMap<Integer, Boolean> selectedStatesCopy = new HashMap();
    boolean allSelected = false;
    private ArrayList<BirthdayBean> birthdays;
    /**
     * Gates the redraw in selectItem and deselectItem; toggleSelectAll clears it while it writes
     * and restores it after its single redraw.
     */
    private boolean notifyOnChange = true;

    public BirthdayAdapter(ImportContactBirthdayActivity importContactBirthdayActivity, ArrayList arrayList) {
        this.activity = importContactBirthdayActivity;
        this.birthdays = arrayList;
    }

    @Override
    public final int getCount() {
        return this.birthdays.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.birthdays.get(i);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public final void setBirthdays(ArrayList<BirthdayBean> birthdays) {
        // The selection maps are left as they are and no redraw happens here; the handler calls
        // notifyDataSetChanged after this.
        this.birthdays = birthdays;
    }

	public final ArrayList<BirthdayBean> getBirthdays() {
        return this.birthdays;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated and its child views looked up once, then the holder is stored as
        // the tag so recycled rows reuse it.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.adapter_manage_birthday, null);
            this.holder = new BirthdayViewHolder(this);
            this.holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.manage_item_root);
            this.holder.avatarImage = (ImageViewCustom) convertView.findViewById(R.id.birth_image);
            this.holder.nameText = (TextView) convertView.findViewById(R.id.birth_name);
            this.holder.dateText = (TextView) convertView.findViewById(R.id.birth_date);
            this.holder.selectIcon = (ImageView) convertView.findViewById(R.id.imageView_select);
            convertView.setTag(this.holder);
        } else {
            this.holder = (BirthdayViewHolder) convertView.getTag();
        }
        this.holder.selectIcon.setVisibility(View.VISIBLE);
        // Both branches set the icon and the background because a recycled row may still show the
        // previous position's state.
        if (this.selectedStates.get(position) == null || !((Boolean) this.selectedStates.get(position)).booleanValue()) {
        	this.holder.selectIcon.setBackgroundResource(R.drawable.todo_false);
        	this.holder.rootLayout.setBackgroundResource(R.drawable.selector_list_bg_trans);
        } else {
        	this.holder.selectIcon.setBackgroundResource(R.drawable.todo_true);
        	this.holder.rootLayout.setBackgroundColor(this.activity.getResources().getColor(R.color.list_item_selected));
        }
        BirthdayBean bean = (BirthdayBean) this.birthdays.get(position);
        this.holder.nameText.setText(bean.name);
        this.holder.dateText.setText(bean.birthday);
        // Clearing first drops any bitmap left from the row's previous position before the bean's
        // bitmap or the default avatar is set.
        this.holder.avatarImage.setImageBitmap(null);
        if(bean.iconBitmap != null){
        	this.holder.avatarImage.setImageBitmap(bean.iconBitmap);
        }else{
        	this.holder.avatarImage.setImageResource(R.drawable.app_avatar);
        }
        return convertView;
    }

    public final void selectItem(int index) {
        this.selectedStates.put(Integer.valueOf(index), Boolean.valueOf(true));
        this.selectedStatesCopy.put(Integer.valueOf(index), Boolean.valueOf(true));
        // All-selected means every position is marked selected. The message updates the select-all
        // icon.
        if (countSelected() == getCount()) {
            // Example: with 3 rows and rows 0 and 1 ticked, selectItem(2) gives countSelected 3,
            // equal to getCount 3, so this branch runs and 2002 is sent.
            this.allSelected = true;
            this.activity.handler.sendEmptyMessage(2002);
        } else {
            this.allSelected = false;
            this.activity.handler.sendEmptyMessage(2001);
        }
        if (this.notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public final void toggleSelectAll() {
        boolean select = !this.allSelected;
        this.notifyOnChange = false;
        // Writes every position, including ones never touched, so afterwards selectedStates has a
        // key for each row.
        for (int i = 0; i < getCount(); i++) {
            this.selectedStates.put(Integer.valueOf(i), Boolean.valueOf(select));
            this.selectedStatesCopy.put(Integer.valueOf(i), Boolean.valueOf(select));
        }
        notifyDataSetChanged();
        this.notifyOnChange = true;
        // allSelected flips only after the maps are written and redrawn, and the message then sets
        // the select-all icon to match.
        this.allSelected = select;
        this.activity.handler.sendEmptyMessage(select ? 2002 : 2001);
    }

    public final boolean isItemSelected(int index) {
        Boolean isSelected = (Boolean) this.selectedStates.get(Integer.valueOf(index));
        return isSelected == null ? false : isSelected.booleanValue();
    }

    public final HashMap<Integer, Boolean> getSelectedStates() {
        // Returns the map field itself, so callers see later changes and their own writes land in
        // this adapter's map.
        return this.selectedStatesCopy;
    }

    public final int getSelectedCount() {
        return countSelected();
    }

    /**
     * Counts only true values, so explicit false entries from toggleSelectAll are not counted.
     */
    private int countSelected() {
        int count = 0;
        for (Boolean value : this.selectedStates.values()) {
            if (value != null && value.booleanValue()) {
                count++;
            }
        }
        return count;
    }

    public final void deselectItem(int index) {
        this.selectedStates.remove(Integer.valueOf(index));
        this.selectedStatesCopy.remove(Integer.valueOf(index));
        // All-selected is judged here by the number of keys in selectedStates, not by
        // countSelected, so false entries stored by toggleSelectAll count toward it.
        if (this.selectedStates.size() == getCount()) {
            this.allSelected = true;
            this.activity.handler.sendEmptyMessage(2002);
        } else {
            this.allSelected = false;
            this.activity.handler.sendEmptyMessage(2001);
        }
        if (this.notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public final void clearSelection() {
        // Both maps are emptied before the redraw so every row draws unticked; 2001 then resets
        // the select-all icon.
        this.selectedStatesCopy.clear();
        this.selectedStates.clear();
        notifyDataSetChanged();
        this.allSelected = false;
        this.activity.handler.sendEmptyMessage(2001);
    }
}
