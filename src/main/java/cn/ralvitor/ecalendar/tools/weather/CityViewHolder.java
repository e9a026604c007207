/*
 * Caches a row's city text view so recycled list rows skip findViewById.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.widget.TextView;

final class CityViewHolder
{

    TextView cityText;
    final AddWeatherCityActivity activity;

    CityViewHolder(AddWeatherCityActivity activity)
    {
        this.activity = activity;
    }
}
