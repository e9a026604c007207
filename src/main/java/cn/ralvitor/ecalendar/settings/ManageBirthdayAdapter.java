/*
 * Lists BirthdayBean entries, each row showing the name with an age suffix, a days-left label and
 * bean.nextString. setBirthdays only swaps the list reference and does not notify, so a caller
 * that replaces the list must call notifyDataSetChanged to redraw.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.gson.BirthdayBean;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

final class ManageBirthdayAdapter extends BaseAdapter {
    final ManageBirthdayActivity activity;
    private ManageBirthdayViewHolder holder;

    private ArrayList<BirthdayBean> birthdays;

    /**
     * The ArrayList is stored as given, so later changes to the caller's list show up in this
     * adapter.
     */
    public ManageBirthdayAdapter(ManageBirthdayActivity activity, ArrayList birthdays) {
        this.activity = activity;
        this.birthdays = birthdays;
    }

    public final int getCount() {
        return birthdays.size();
    }

    public final Object getItem(int position) {
        return birthdays.get(position);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    public final long getItemId(int position) {
        return 0;
    }

    public final void setBirthdays(ArrayList<BirthdayBean> birthdays) {
        this.birthdays = birthdays;
    }

    public final ArrayList<BirthdayBean> getBirthdays() {
        return this.birthdays;
    }

    public final View getView(int position, View view,
            ViewGroup parent) {
        // Rows are recycled: a view is inflated, and its TextViews cached in a holder tag, only
        // when no view is passed in, and the typeface is set once per inflated row.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.adapter_public_holiday, null);
            holder = new ManageBirthdayViewHolder(this);
            holder.nameText = ((TextView)view.findViewById(R.id.tv_content));
            holder.remainText = ((TextView)view.findViewById(R.id.tv_remain));
            holder.remainText.setTypeface(activity.typeface);
            holder.timeText = ((TextView)view.findViewById(R.id.tv_time));
            view.setTag(holder);
        } else {
            holder = (ManageBirthdayViewHolder)view.getTag();
        }
        BirthdayBean bean = birthdays.get(position);
        String name = bean.name;
        // A year of 0 or less adds no age. Example: nextYear 10 greater than year appends "10"
        // plus festival_zhousui, and equal years append date_of_bir instead.
        if(bean.year > 0){
            int age = bean.nextYear - bean.year;
            if(age == 0){
                name += " · " + activity.getString(R.string.date_of_bir);
            }else{
                name += " · " + String.valueOf(age) + activity.getString(R.string.festival_zhousui);
            }
        }
        holder.nameText.setText(name);
        Resources res = view.getResources();
        // 0 and 1 use the today and tomorrow strings; any other count goes into utilnow_days as
        // its absolute value, so -3 shows as 3.
        if(bean.jiangeDays == 0){
            holder.remainText.setText(res.getString(R.string.today));
        }else if(bean.jiangeDays == 1){
            holder.remainText.setText(res.getString(R.string.tomorrow));
        }else{
            holder.remainText.setText(res.getString(R.string.utilnow_days,
                    String.valueOf(Math.abs(bean.jiangeDays))));
        }
        holder.timeText.setText(bean.nextString);
        return view;
    }
}
