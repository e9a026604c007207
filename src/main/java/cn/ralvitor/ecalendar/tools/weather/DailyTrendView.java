/*
 * Builds the horizontal daily forecast strip. Each day gets one inflated item with its date,
 * weekday label and icon, and a TemperatureView receives each day's high and low. createView must
 * run before getView or setData, because it inflates the root and finds the item container and the
 * temperature view. setData rebuilds the items from a WeatherBean, marks yesterday and today by
 * matching day-of-month numbers, and tags each item with its index so the shared
 * TrendItemClickListener can open that day's details. Null or empty data produces six placeholder
 * items instead.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.DayWeatherBean;
import cn.ralvitor.ecalendar.bean.TrendDayData;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ImageManager;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public final class DailyTrendView {
	Context context;

	private View rootView;
	private LinearLayout itemContainer;	
	private TemperatureView temperatureView;
	private WeatherIconMapper imageLoader;
	private ImageManager cacheManager;
	private HashMap<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();
	private String months[];
	/**
	 * Width of one day item: the page width minus 10dp, split into six so that six items fill the
	 * strip. For example, a pageStart of 1080px with 10dp as 30px gives (1080 - 30) / 6 = 175px.
	 */
	private final int itemWidth;
	/**
	 * Last non-empty bean passed to setData, read by TrendItemClickListener; item indices match
	 * positions in its weathers list. It is left unchanged when setData gets empty input.
	 */
	WeatherBean weatherData;

	public DailyTrendView(Context ctx) {
		context = ctx;
		imageLoader = WeatherIconMapper
				.getInstance();
		cacheManager = ImageManager
				.getInstance(context);
		this.months = this.context.getResources().getStringArray(R.array.month);
		itemWidth = (AppConfig.pageStart
				- CalendarUtils.dipToPx(this.context, 10.0f)) / 6;
	}

	public void createView() {
		rootView = LayoutInflater.from(context).inflate(
				R.layout.weather_temperature, null);

		itemContainer = (LinearLayout) rootView
				.findViewById(R.id.ll_item_container);
		temperatureView = (TemperatureView) rootView
				.findViewById(R.id.temperatureView1);
		temperatureView.setShowMarkers(true);
	}

	public View getView() {
		return rootView;
	}

	public void setData(WeatherBean wealherBean, boolean isDaytime) {

		if (wealherBean != null && wealherBean.weathers != null
				&& wealherBean.weathers.size() != 0) {
			this.weatherData = wealherBean;
			ArrayList<TrendDayData> trendList = new ArrayList<TrendDayData>();

			// Both stay -1 when no date matches. A first match on yesterday's day-of-month sets
			// yesterday to i and today to i + 1. A first match on today's sets yesterday to i - 1,
			// which is -1 when today is the first entry.
			int yesterday = -1;
			int today = -1;
			ArrayList<DayWeatherBean> tempLists = new ArrayList<DayWeatherBean>();
			itemContainer.removeAllViews();
			Calendar c1 = Calendar.getInstance();
			String weekToday = "" + c1.get(Calendar.DAY_OF_MONTH);
			c1.add(Calendar.DAY_OF_MONTH, -1);
			String weekYesterday = "" + c1.get(Calendar.DAY_OF_MONTH);

			tempLists.addAll(wealherBean.weathers);
			for (int i = 0; i < tempLists.size(); i++) {
				if (CalendarUtils.extractNumber(tempLists.get(i).date)
						.equals(weekYesterday)) {
					yesterday = i;
					today = i + 1;
					break;
				}
				if (CalendarUtils.extractNumber(tempLists.get(i).date)
						.equals(weekToday)) {
					today = i;
					yesterday = i - 1;
					break;
				}
			}

			LayoutInflater flater = LayoutInflater.from(context);
			for (int i = 0; i < tempLists.size(); i++) {
				View v = flater.inflate(R.layout.view_item_weather_trend, null);
				itemContainer.addView(v, new LinearLayout.LayoutParams(
						itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

				// The index tag is how the click listener finds the matching day in
				// weatherData.weathers.
				v.setTag(i);
				v.setOnClickListener(itemClickListener);
				TextView dateText = (TextView) v.findViewById(R.id.tv_date);
				TextView dayText = (TextView) v.findViewById(R.id.tv_day);
				ImageViewCustom imgView = (ImageViewCustom) v
						.findViewById(R.id.iv_icon);

				DayWeatherBean weatherForecast = tempLists.get(i);
				StringBuilder sb = new StringBuilder();
				// month is zero-based, so month 0 with date "5" shows "1/5".
				sb.append(weatherForecast.month + 1).append("/")
						.append(weatherForecast.date);
				dateText.setText(sb.toString());

				if (i == yesterday) {
					dayText.setText(context.getResources().getString(
							R.string.yesterday));
					// Yesterday's item is dimmed to half opacity.
					v.setAlpha(0.5f);
				} else if (i == today) {
					dayText.setText(context.getResources()
							.getString(R.string.today));
				} else {
					String week = tempLists.get(i).week;
					// Weekday names longer than three characters are cut to their first three.
					if (week != null && week.length() > 3) {
						week = week.substring(0, 3);
					}
					dayText.setText(week);
				}

				// This fallback code is kept when the icon string is not a number. Only today's
				// item follows isDaytime and shows the night icon after dark; every other day
				// shows its day icon.
				int weatherIcon = 44;
				try {
					if (i == today) {
						weatherIcon = Integer.parseInt(isDaytime ? weatherForecast.dayIcon
								: weatherForecast.nightIcon);
					} else {
						weatherIcon = Integer.parseInt(weatherForecast.dayIcon);
					}
				} catch (Exception e) {
				}

				imageLoader.setWeatherIcon(imgView,
						String.valueOf(weatherIcon), true);

				TrendDayData data = new TrendDayData();
				// months is indexed with the zero-based month; an out-of-range month leaves the
				// bare date as the label.
				if (weatherForecast.month >= 0 && weatherForecast.month < months.length) {
					data.label = months[weatherForecast.month] + " " + weatherForecast.date;
				} else {
					data.label = weatherForecast.date;
				}

				String tmp = CalendarUtils.extractNumber(weatherForecast.high);
				try {
					data.high = Integer.valueOf(tmp);
				} catch (Exception e) {
					// 10000 marks a high that could not be parsed; the low below uses the same
					// value.
					data.high = 10000;
				}

				tmp = CalendarUtils.extractNumber(weatherForecast.low);
				try {
					data.low = Integer.valueOf(tmp);
				} catch (Exception e) {
					data.low = 10000;
				}
				trendList.add(data);
			}
			// For up to six days the chart spans the strip width. Beyond that it grows to one
			// itemWidth per day, e.g. 15 days at 175px give 2625px, so it stays as wide as the row
			// of items.
			int tempWid = AppConfig.pageStart
					- CalendarUtils.dipToPx(context, 10.0f);
			if (tempLists.size() > 6) {
				tempWid = tempLists.size() * itemWidth;
			}
			// today is passed along with the points and is -1 when no date matched.
			temperatureView.setData(trendList, today, tempWid);
		} else {
			// With no usable data the chart is empty at the plain strip width, and six N/A items
			// with a fixed icon are added, still clickable with tags 0 to 5.
			ArrayList<TrendDayData> trendList = new ArrayList<TrendDayData>();
			temperatureView.setData(trendList, -1, AppConfig.pageStart
					- CalendarUtils.dipToPx(context, 10.0f));
			itemContainer.removeAllViews();
			for (int i = 0; i < 6; i++) {
				View v = LayoutInflater.from(context).inflate(
						R.layout.view_item_weather_trend, null);
				itemContainer.addView(v, new LinearLayout.LayoutParams(
						itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

				v.setTag(i);
				v.setOnClickListener(itemClickListener);
				TextView dateText = (TextView) v.findViewById(R.id.tv_date);
				TextView dayText = (TextView) v.findViewById(R.id.tv_day);
				ImageViewCustom imgView = (ImageViewCustom) v
						.findViewById(R.id.iv_icon);
				dayText.setText("N/A");
				dateText.setText("N/A");
				imgView.setImageResource(R.drawable.w_nwi_10_black);
			}
		}
	}
	/**
	 * One listener instance is shared by all items. It is created in a field initializer, so it
	 * exists before any setData call.
	 */
	private View.OnClickListener itemClickListener = new TrendItemClickListener(this);
}
