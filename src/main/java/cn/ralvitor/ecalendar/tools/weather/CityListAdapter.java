/*
 * Adapter for the saved-city list of AddCityActivity, with rows taken from activity.cityList.
 * Outside edit mode, and while activity.canAddCity is true, one extra trailing row shows a plus
 * button that opens the add-city screen. getView recycles rows through CityItemViewHolder and
 * fills in the weather text, current temperature, range and update time. It converts temperatures
 * when activity.defaultIndex is not 0. All delete buttons share one DeleteCityClickListener, which
 * learns its row from the position stored in the button's tag.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.CityItem;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;

import im.ecloud.ecalendar.pro.R;

import java.util.Date;

public final class CityListAdapter extends BaseAdapter {

	/**
	 * Holds the holder of the row most recently bound by getView; each call overwrites it.
	 */
	private CityItemViewHolder holder;

	final AddCityActivity activity;

	public CityListAdapter(AddCityActivity activity){
		this.activity = activity;
	}

	@Override
	public int getCount() {

		// Example: with 3 cities outside edit mode and canAddCity true, the count is 4, and the
		// fourth row is the plus row. In edit mode the plus row is never counted.
		if (activity.cityList != null) {
			
			if(!editMode){				
				if(activity.canAddCity)
					return (activity.cityList.size() + 1);
				else
					return activity.cityList.size();
			}else{
				return (activity.cityList.size());		
			}
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {

		// Only city rows are backed by an item. The plus row's position equals cityList.size(),
		// which is past the list's end.
		return activity.cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * When true, delete buttons show on city rows and getCount leaves out the plus row. A change
	 * shows only once rows are rebound, for example after notifyDataSetChanged.
	 */
	public boolean editMode = false;
	
	private LayoutInflater inflater;

	/**
	 * One listener serves every delete button. It finds its row through the Integer position that
	 * getView sets as the button's tag.
	 */
	View.OnClickListener deleteListener = new DeleteCityClickListener(this);
	
	@SuppressLint({ "InflateParams", "DefaultLocale" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = LayoutInflater.from(activity);

		if (convertView == null) {
			holder = new CityItemViewHolder(this);
			convertView = inflater.inflate(R.layout.city_item_lv, null);

			holder.weatherIcon = (ImageViewCustom) convertView
					.findViewById(R.id.iv_cityitem_weather);
			holder.cityName = (TextView) convertView
					.findViewById(R.id.tv_cityitem_cityName);
			holder.weatherText = (TextView) convertView
					.findViewById(R.id.tv_cityitem_weather);
			holder.tempRange = (TextView) convertView
					.findViewById(R.id.tv_cityitem_Temp);
			holder.currentTemp = (TextView) convertView
					.findViewById(R.id.tv_cityitem_currentTemp);
			holder.updateTime = (TextView) convertView
					.findViewById(R.id.tv_cityitem_updatetime);
			holder.contentLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_cityitem_content);
			holder.plusLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_cityitem_plus);
			holder.loadingLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_cityitem_loading);
			holder.deleteButton = (ImageView) convertView
					.findViewById(R.id.iv_city_delete);
			
			// The listener is attached only when a row is first built. Recycled rows keep it, so
			// only the tag below needs updating.
			holder.deleteButton.setOnClickListener(deleteListener);
			
			convertView.setTag(holder);
		} else {
            holder = (CityItemViewHolder)convertView.getTag();
		}
		// The tag is reset on every bind, because a recycled row may have shown a different
		// position before.
		holder.deleteButton.setTag(position);
		int size = activity.cityList.size();
		// Positions below size are city rows. Position == size is the plus row, handled in the
		// else branch.
		if (size > 0 && position < size) {
			CityItem item = activity.cityList.get(position);
			// The loading overlay shows while a weather request for this city is running, as
			// flagged by CityQueryListener.
			holder.loadingLayout.setVisibility(item.loading ? View.VISIBLE : View.GONE);
			holder.contentLayout.setVisibility(View.VISIBLE);
			holder.plusLayout.setVisibility(View.GONE);
			holder.cityName.setText(item.city);

			if (position < size) {
				if (item != null) {
					activity.weatherIconManager.setWeatherIcon(holder.weatherIcon,
                            item.icon, false);

					if (!item.tianqi.equals("")) {
						holder.weatherText.setText(item.tianqi);
					} else {
						String no = activity.getString(R.string.no_weather_data);
						holder.weatherText.setText(no);
					}

					// An empty temperature shows N/A. defaultIndex 0 shows the stored value as it
					// is; any other index passes it through CalendarUtils.convertTemperature.
					if (TextUtils.isEmpty(item.wendu)) {
						holder.currentTemp.setText("N/A");
					} else {
						if (activity.defaultIndex == 0) {
							holder.currentTemp.setText(item.wendu + "°");
						} else {
							float tmp = Float.parseFloat(item.wendu);
							holder.currentTemp.setText(CalendarUtils
									.convertTemperature(tmp) + "°");
						}
					}
					
					// A value of 0 or less blanks the field. Otherwise only the hour and minute of
					// the stored millisecond time are shown, in the device's time zone.
					if(item.updateTime>0) {
						Date date = new Date(item.updateTime);
						String dateString = CalendarUtils
								.formatTime(date.getHours(),
										date.getMinutes());
						holder.updateTime.setText(dateString);
					} else {
						holder.updateTime.setText("");
					}

					// 显示不带小数点的
					if (!TextUtils.isEmpty(item.high) && !TextUtils.isEmpty(item.low)) {
						holder.tempRange.setVisibility(View.VISIBLE);
						if (activity.defaultIndex == 0) {
							holder.tempRange.setText(item.low + "~"
									+ item.high + "°");
						} else {
							// Both ends are parsed as integers. A value such as "12.5", or any
							// non-number, makes parseInt throw, and the whole range then shows
							// N/A.
							try{
								int high = CalendarUtils.convertTemperatureToInt((double) Integer
										.parseInt(item.high));
								int low = CalendarUtils.convertTemperatureToInt((double) Integer
										.parseInt(item.low));
								holder.tempRange.setText(low + "~"
										+ high + "°");
							}catch (Exception e){
								holder.tempRange.setText("N/A");
							}
						}
					} else {
						holder.tempRange.setText("N/A");
					}
					
					holder.deleteButton.setVisibility(editMode?View.VISIBLE:View.GONE);
					
				} else {
					holder.weatherText.setText("");
					holder.tempRange.setText("");
				}

			}
		} else {
			// Plus row: hides the content and loading layouts, shows the add layout, and attaches
			// a new AddCityItemClickListener on each bind.
			holder.loadingLayout.setTag(activity.getString(R.string.more));
			holder.loadingLayout.setVisibility(View.GONE);
			holder.contentLayout.setVisibility(View.GONE);
			holder.plusLayout.setVisibility(View.VISIBLE);
			holder.plusLayout.setOnClickListener(new AddCityItemClickListener(this));
		}

		return convertView;
	}

}
