package cn.ralvitor.ecalendar.tools.weather;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.CityInfo;

import im.ecloud.ecalendar.pro.R;

final class AddWeatherCityAdapter extends BaseAdapter
{

    /**
     * Reassigned on every getView call, so it only refers to the row currently being bound.
     */
    CityViewHolder holder = null;
    final AddWeatherCityActivity activity;

    AddWeatherCityAdapter(AddWeatherCityActivity addweathercityactivity)
    {
        super();
        activity = addweathercityactivity;
    }

    public final int getCount()
    {
        // Requires cityData and its list to be non-null, unlike getView, which checks both.
        return activity.cityData.cities.size();
    }

    public final Object getItem(int i)
    {
        return activity.cityData.cities.get(i);
    }

    public final long getItemId(int i)
    {
        return (long)i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        if (view == null)
        {
            holder = new CityViewHolder(activity);
            view = activity.inflater.inflate(R.layout.add_weather_item, null);
            holder.cityText = (TextView)view.findViewById(R.id.textView1);
            view.setTag(holder);
        } else
        {
            holder = (CityViewHolder)view.getTag();
        }
        if (activity.cityData != null && activity.cityData.cities != null)
        {
            int j = activity.cityData.cities.size();
            // Rows outside the list leave the recycled view's text unchanged.
            if (j > 0 && i < j)
            {
                CityInfo cityinfo = (CityInfo)activity.cityData.cities.get(i);
                // Checked cities show name, alias and remark, e.g. "A,B,C". Otherwise the remark
                // is preferred over the country. The country uses ", " as separator, e.g. "Paris,
                // France".
                if (cityinfo.checked)
                {
                    holder.cityText.setText((new StringBuilder()).append(cityinfo.name).append(",").append(cityinfo.alias).append(",").append(cityinfo.remark).toString());
                } else
                if (!TextUtils.isEmpty(cityinfo.remark))
                {
                    holder.cityText.setText((new StringBuilder()).append(cityinfo.name).append(",").append(cityinfo.remark).toString());
                } else
                if (!TextUtils.isEmpty(cityinfo.country))
                {
                    holder.cityText.setText((new StringBuilder()).append(cityinfo.name).append(", ").append(cityinfo.country).toString());
                } else
                {
                    holder.cityText.setText(cityinfo.name);
                }
            }
        }
        return view;
    }
}
