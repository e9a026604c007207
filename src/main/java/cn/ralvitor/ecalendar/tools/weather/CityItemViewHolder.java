/*
 * Caches the views of one city_item_lv row, so CityListAdapter.getView can rebind a recycled row
 * without calling findViewById again. The adapter fills the fields when it first inflates the row.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ImageViewCustom;

final class CityItemViewHolder {

	final CityListAdapter adapter;

	CityItemViewHolder(CityListAdapter adapter){
		this.adapter = adapter;
	}

	ImageView deleteButton;
	LinearLayout contentLayout;
	LinearLayout plusLayout;
	LinearLayout loadingLayout;
	ImageViewCustom weatherIcon;
	TextView cityName;
	TextView weatherText;
	TextView tempRange;
	TextView currentTemp;
	TextView updateTime;
}
