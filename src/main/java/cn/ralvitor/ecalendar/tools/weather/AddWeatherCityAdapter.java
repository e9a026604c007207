/*
 * Feeds the activity's city list to a list view: counts and items come straight from
 * activity.cityData.cities, and getView reuses rows through a CityViewHolder kept as the view tag
 * before choosing each row's label from the city's fields.
 */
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
     * Reassigned on every getView call, so it only ever points at the holder of the row bound most
     * recently.
     */
    CityViewHolder holder = null;
    final AddWeatherCityActivity activity;

    AddWeatherCityAdapter(AddWeatherCityActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final int getCount()
    {
        return activity.cityData.cities.size();
    }

    public final Object getItem(int position)
    {
        return activity.cityData.cities.get(position);
    }

    public final long getItemId(int position)
    {
        return (long)position;
    }

    public final View getView(int position, View view, ViewGroup parent)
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
        // getCount reads the list without checks, but here a null list or an out-of-range position
        // leaves a recycled row showing its previous text.
        if (activity.cityData != null && activity.cityData.cities != null)
        {
            int size = activity.cityData.cities.size();
            if (size > 0 && position < size)
            {
                CityInfo city = activity.cityData.cities.get(position);
                // Checked cities show name, alias and remark; otherwise remark wins over country,
                // and only the country form puts a space after the comma, e.g. name with country X
                // gives "name, X".
                if (city.checked)
                {
                    holder.cityText.setText((new StringBuilder()).append(city.name).append(",").append(city.alias).append(",").append(city.remark).toString());
                } else
                if (!TextUtils.isEmpty(city.remark))
                {
                    holder.cityText.setText((new StringBuilder()).append(city.name).append(",").append(city.remark).toString());
                } else
                if (!TextUtils.isEmpty(city.country))
                {
                    holder.cityText.setText((new StringBuilder()).append(city.name).append(", ").append(city.country).toString());
                } else
                {
                    holder.cityText.setText(city.name);
                }
            }
        }
        return view;
    }
}
