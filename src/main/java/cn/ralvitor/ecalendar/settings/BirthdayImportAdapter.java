/*
 * Shows a list of birthday entries for import, each row with a round icon, name, formatted date
 * and a check mark, and records which rows the user picked. Selection lives in two maps keyed by
 * row position that are always written together: one drives row drawing and the selected count,
 * the other is handed to the import task. Each selection change posts 2001 or 2002 to the
 * activity's handler, which sets the select-all check image to unchecked or checked. Positions are
 * indexes into the current list, so replacing the list through setBirthdays does not clear the
 * selection.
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
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ImageManager;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Row views are inflated from adapter_manage_birthday and reused through a view holder stored as
 * each view's tag.
 */
final class BirthdayImportAdapter extends BaseAdapter {
    /**
     * Shared across calls and reassigned on every getView, so it only points at the holder of the
     * row being bound.
     */
    private BirthdayImportViewHolder holder;
    final ImportFaceBookBirthdayActivity activity;
    private ArrayList<BirthdayBean> birthdays;
    /**
     * Mirrors the state of the select-all image; toggleSelectAll flips it, and the select,
     * deselect and clear methods recompute or reset it.
     */
    boolean isAllSelected = false;
    private ImageManager mIconLoader;
    /**
     * While false, selectItem and deselectItem skip notifyDataSetChanged.
     */
    private boolean notify = true;
    /**
     * Read by getView, isItemSelected and getSelectedCount; a missing key counts as not selected.
     */
    private HashMap<Integer, Boolean> selectedPositions = new HashMap();
    /**
     * Kept in step with selectedPositions; returned to callers by getSelectionMap.
     */
    private HashMap<Integer, Boolean> selectionMap = new HashMap();

    public BirthdayImportAdapter(ImportFaceBookBirthdayActivity activity, ArrayList<BirthdayBean> birthdays) {
        this.activity = activity;
        this.birthdays = birthdays;
        this.mIconLoader = ImageManager.getInstance(activity);
    }

    @Override
    public int getCount() {
        return this.birthdays.size();
    }

    @Override
    public Object getItem(int position) {
        return this.birthdays.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public void setBirthdays(ArrayList<BirthdayBean> birthdays) {
        this.birthdays = birthdays;
    }

    public ArrayList<BirthdayBean> getBirthdays() {
        return this.birthdays;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A new view gets its child views looked up once and cached in a holder; a recycled view
        // reuses the holder from its tag.
        if (convertView == null) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.adapter_manage_birthday, null);
            this.holder = new BirthdayImportViewHolder(this);
            this.holder.layout = (LinearLayout) view.findViewById(R.id.manage_item_root);
            this.holder.icon = (ImageViewCustom) view.findViewById(R.id.birth_image);
            this.holder.nameView = (TextView) view.findViewById(R.id.birth_name);
            this.holder.dateView = (TextView) view.findViewById(R.id.birth_date);
            this.holder.selectImage = (ImageView) view.findViewById(R.id.imageView_select);
            view.setTag(this.holder);
        } else {
            view = convertView;
            this.holder = (BirthdayImportViewHolder) convertView.getTag();
        }
        // 0 is View.VISIBLE, so the check image shows on every row.
        this.holder.selectImage.setVisibility(0);
        // The selected look is used only for a stored true value; a missing key or false gives the
        // transparent selector background and the empty check.
        if (this.selectedPositions.get(Integer.valueOf(position)) == null || !((Boolean) this.selectedPositions.get(Integer.valueOf(position))).booleanValue()) {
            this.holder.layout.setBackgroundResource(R.drawable.selector_list_bg_trans);
            this.holder.selectImage.setImageResource(R.drawable.todo_false);
        } else {
            this.holder.layout.setBackgroundColor(this.activity.getResources().getColor(R.color.list_item_selected));
            this.holder.selectImage.setImageResource(R.drawable.todo_true);
        }
        BirthdayBean birthdayBean = (BirthdayBean) this.birthdays.get(position);
        this.holder.nameView.setText(birthdayBean.name);
        this.holder.dateView.setText(CalendarUtils.formatDate(this.activity, false, true, true, birthdayBean.year, birthdayBean.month, birthdayBean.date));
        this.holder.icon.setCircleShape();
        // The activity's loading flag, set by the scroll listener, goes to the image loader with
        // each request.
        this.mIconLoader.display(this.holder.icon, birthdayBean.icon, this.activity.loading);
        return view;
    }

    public void selectItem(int position) {
        this.selectedPositions.put(Integer.valueOf(position), true);
        this.selectionMap.put(Integer.valueOf(position), true);
        // Compares the number of recorded keys with the row count. For example, with 3 rows and 2
        // already selected, selecting the third makes the size 3, so isAllSelected becomes true
        // and 2002 is sent.
        if (this.selectedPositions.size() == getCount()) {
            this.isAllSelected = true;
            this.activity.handler.sendEmptyMessage(2002);
        } else {
            this.isAllSelected = false;
            this.activity.handler.sendEmptyMessage(2001);
        }
        if (this.notify) {
            notifyDataSetChanged();
        }
    }

    public void toggleSelectAll() {
        this.notify = false;
        // Every row is set to the opposite of the current all-selected state; the entries are
        // stored as false rather than removed when deselecting.
        boolean select = !this.isAllSelected;
        for (int position = 0; position < getCount(); position++) {
            this.selectedPositions.put(Integer.valueOf(position), Boolean.valueOf(select));
            this.selectionMap.put(Integer.valueOf(position), Boolean.valueOf(select));
        }
        this.isAllSelected = select;
        notifyDataSetChanged();
        // 2002 sets the select-all image checked and 2001 unchecked.
        this.activity.handler.sendEmptyMessage(select ? 2002 : 2001);
        this.notify = true;
    }

    public boolean isItemSelected(int position) {
        Boolean isSelected = (Boolean) this.selectedPositions.get(Integer.valueOf(position));
        return isSelected == null ? false : isSelected.booleanValue();
    }

    public HashMap<Integer, Boolean> getSelectionMap() {
        return this.selectionMap;
    }

    /**
     * Counts only true values, so rows stored as false by toggleSelectAll are not counted.
     */
    public int getSelectedCount() {
        int count = 0;
        for (Boolean selected : this.selectedPositions.values()) {
            if (selected != null && selected.booleanValue()) {
                count++;
            }
        }
        return count;
    }

    public void deselectItem(int position) {
        // The keys are removed, not set to false. For example, with 3 rows all selected,
        // deselecting one leaves 2 keys, so isAllSelected becomes false and 2001 is sent.
        this.selectedPositions.remove(Integer.valueOf(position));
        this.selectionMap.remove(Integer.valueOf(position));
        if (this.selectedPositions.size() == getCount()) {
            this.isAllSelected = true;
            this.activity.handler.sendEmptyMessage(2002);
        } else {
            this.isAllSelected = false;
            this.activity.handler.sendEmptyMessage(2001);
        }
        if (this.notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Empties both maps, redraws every row as unselected and sets the select-all image unchecked.
     */
    public void clearSelection() {
        this.selectionMap.clear();
        this.selectedPositions.clear();
        this.isAllSelected = false;
        notifyDataSetChanged();
        this.activity.handler.sendEmptyMessage(2001);
    }
}
