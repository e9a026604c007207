/*
 * Main weather screen content: current temperature, conditions and details at the top, with an
 * hourly band and a DailyTrendView below, all inside a scroll view. The constructor inflates and
 * wires the views once, and setData drives the rest in order. It filters hourly entries, merges
 * sun events into them and finds today's sunrise and sunset to decide day or night. It then fills
 * the current details, the hourly band and the daily trend, and finally reports the bean to the
 * registered WeatherResultCallback. getCityName, getWeatherIcon and getWeatherCode read the bean
 * stored by setData, so they need a prior call with non-null data.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.HourWeatherBean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ImageManager;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.ui.base.MyScrollView;
import cn.ralvitor.ecalendar.ui.base.dialog.AmberDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class WeatherDetailView extends LinearLayout implements
		View.OnClickListener {
	
	public WeatherMainActivity activity;
	private View contentView;
	private AmberDialog downloadDialog;
	private LinearLayout ezWeatherLayout;

	private MyScrollView scrollView;
	private LinearLayout rootLayout;

	private LinearLayout belowLayout;
	private LayoutInflater inflater;

	public WeatherDetailView(WeatherMainActivity activity) {
		// Field initializers declared further down run right after this super call and before the
		// rest of the body, so the values assigned here are not overwritten.
		super(activity, null);
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.tempUnit = SettingsManager.getInstance(activity).getCountryCode();
		this.marginPx = CalendarUtils.dipToPx(activity, 30.0F);
		if (this.contentView == null) {
			this.contentView = LayoutInflater.from(activity).inflate(
					R.layout.view_weather_detail, null);

			this.scrollView = ((MyScrollView) this.contentView
					.findViewById(R.id.sv_root));
			this.rootLayout = ((LinearLayout) this.contentView
					.findViewById(R.id.layout_root));
			this.belowLayout = ((LinearLayout) this.contentView
					.findViewById(R.id.layout_below));

			this.nowTempView = (TextView) this.contentView
					.findViewById(R.id.tv_nowtemperature);
			this.nowTempView.setTypeface(Typeface.createFromAsset(this.activity
					.getResources().getAssets(), "etouch_hl.ttf"));

			this.nowWeatherView = (TextView) this.contentView
					.findViewById(R.id.tv_nowweather);
			this.nowWeatherView.setOnClickListener(this);
			
			
			this.weatherIconView = (ImageViewCustom) this.contentView.findViewById(R.id.iv_weather);
			this.airView = (TextView) this.contentView.findViewById(R.id.tv_air);
			this.airView.setOnClickListener(this);
			this.windView = (TextView) this.contentView.findViewById(R.id.tv_fl);
			this.windDirView = ((TextView) this.contentView
					.findViewById(R.id.tv_fx));
			this.humidityView = ((TextView) this.contentView
					.findViewById(R.id.tv_shidu));
			this.uvView = ((TextView) this.contentView.findViewById(R.id.tv_uv));

			this.lowTempView = ((TextView) this.contentView
					.findViewById(R.id.tv_lowTemp));
			this.highTempView = ((TextView) this.contentView
					.findViewById(R.id.tv_highTemp));
			((TextView) this.contentView.findViewById(R.id.tv_title_trend))
					.setText(getContext().getString(
							ApplicationManager.internationalService ? R.string.weather_5day : R.string.weather_15day));

			this.hourlyContainer = (FrameLayout) this.contentView
					.findViewById(R.id.fl_24hour);

			// With the international service the air view is hidden and the trend title above
			// reads as 5-day. Otherwise the air view stays visible and the title is 15-day.
			if (ApplicationManager.internationalService) {
				this.airView.setVisibility(View.GONE);
			} else {
				this.airView.setVisibility(View.VISIBLE);
			}

			trendView = new DailyTrendView(this.activity);
			trendView.createView();

			// -1 is MATCH_PARENT; the trend strip gets a fixed 240dp height.
			LinearLayout.LayoutParams trendParams = new LinearLayout.LayoutParams(
					-1, CalendarUtils.dipToPx(this.activity, 240.0F));
			this.belowLayout.addView(this.trendView.getView(),
					trendParams);

		}
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				-1, -1);
		addView(this.contentView, contentParams);
		imageLoader = WeatherIconMapper.getInstance();
		cacheManager = ImageManager
				.getInstance(activity);
	}

	private HashMap<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();
	private TextView nowTempView;
	private ImageViewCustom weatherIconView;
	private WeatherIconMapper imageLoader;
	private ImageManager cacheManager;
	private TextView nowWeatherView;
	private TextView lowTempView;
	private TextView highTempView;
	private TextView airView;
	private TextView windView;
	private TextView windDirView;
	private TextView humidityView;
	private TextView uvView;
	public ArrayList<HourWeatherBean> hourlyItems = new ArrayList<HourWeatherBean>();
	private WeatherBean weatherData;
	private FrameLayout hourlyContainer;
	private HourlyWeatherView hourlyAdapter;
	private int todayIndex = -1;
	private boolean isDaytime = true;
	private DailyTrendView trendView;
	/**
	 * Today's sunrise and sunset as minutes after midnight, default 6:00 and 18:00. setData
	 * replaces them only when it finds a sun pair; otherwise earlier values carry over.
	 */
	private int sunriseMinute = 360;
	private int sunsetMinute = 1080;
	public void setListener(WeatherResultCallback listener) {
		this.listener = listener;
	}

	private WeatherResultCallback listener = null;
	private WeatherListener2 detailCallback = null;
	
	/**
	 * Recycles every cached bitmap not already recycled, then empties the cache, so no bitmap is
	 * recycled twice.
	 */
	protected void recycleBitmaps() {
		for (Map.Entry<Integer, Bitmap> entry : bitmapCache.entrySet()) {
			Bitmap bitmap = entry.getValue();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		bitmapCache.clear();
	}
	public void setData(WeatherBean weatherData) {
		// Null input is ignored entirely: no view changes and no callback.
		if (weatherData != null) {
			if (!ApplicationManager.internationalService) {
				if (weatherData.environment != null) {
					airView.setVisibility(View.VISIBLE);
					// aqi must be an integer string; otherwise Integer.valueOf throws, and nothing
					// here catches it.
					int aqi = Integer
							.valueOf(weatherData.environment.aqi);
					String[] airStrings = ApplicationManager.appContext.getResources()
							.getStringArray(R.array.weather_enviroment_level);
					String status = "";
					// Maps the AQI onto six levels of the resource array, with upper bounds 50,
					// 100, 150, 200, 300 and 500; e.g. 120 picks index 2. Above 500 the status
					// stays empty.
					if (aqi <= 50) {
						status = airStrings[0];
					} else if (aqi > 50 && aqi <= 100) {
						status = airStrings[1];
					} else if (aqi > 100 && aqi <= 150) {
						status = airStrings[2];
					} else if (aqi > 150 && aqi <= 200) {
						status = airStrings[3];
					} else if (aqi > 200 && aqi <= 300) {
						status = airStrings[4];
					} else if (aqi > 300 && aqi <= 500) {
						status = airStrings[5];
					}

					String shortStatus = status;
					// Only the first two characters of the level name follow the AQI value.
					if (shortStatus.length() > 2) {
						shortStatus = shortStatus.substring(0, 2);
					}
					airView.setText(" "
							+ weatherData.environment.aqi
							+ "  "
							+ shortStatus);
				} else {
					// Without environment data the air view is hidden but keeps its space.
					airView.setText("--");
					airView.setVisibility(View.INVISIBLE);
				}
			}

			// hourlyItems is rebuilt from scratch on each call.
			hourlyItems.clear();
			this.weatherData = weatherData;
			if (this.weatherData.hourlyWeathers.size() > 0) {
				// Keeps every other hour, namely those with the same parity as the first entry;
				// e.g. a first hour of 13 keeps 13, 15, 17 and so on.
				int oddEvenFlag = this.weatherData.hourlyWeathers.get(0).hour % 2;
				for (HourWeatherBean hour : this.weatherData.hourlyWeathers) {
					if ((hour.hour % 2) == oddEvenFlag) {
						hourlyItems.add(hour);
					}
				}
			}

			if (this.weatherData.hourlyWeathers.size() > 1) {
				// we should show sunrise, sunset info in the hourly band
				HourWeatherBean first = this.weatherData.hourlyWeathers.get(0);
				HourWeatherBean last = this.weatherData.hourlyWeathers
						.get(this.weatherData.hourlyWeathers.size() - 1);

				for (HourWeatherBean sunInfo : this.weatherData.sunrises) {
					// A sun event is merged when its timestamp is strictly after the first hourly
					// entry and strictly before one hour past the last. The sort below then places
					// it among the hours.
					if (first.timestamp < sunInfo.timestamp && sunInfo.timestamp < (1 * 60 * 60 * 1000)
							+ last.timestamp) {
						hourlyItems.add(sunInfo);
					}
				}
			}
			Collections.sort(hourlyItems, hourComparator);

			int tIndex = 0;
			ArrayList<HourWeatherBean> sunrandset = weatherData.sunrises;

			String riseTime = "";
			String setTime = "";
			// Outside the international service, the search stops at the first sun entry whose
			// timestamp falls on today's day of month, or early at a null entry. With the
			// international service tIndex stays 0, the first entry.
			int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			if(!ApplicationManager.internationalService){//取当天的日出日落
				for (tIndex = 0; tIndex < sunrandset.size(); tIndex++) {
					HourWeatherBean temp = sunrandset.get(tIndex);
					if (temp == null) {
						break;
					}

					Calendar calTemp = Calendar.getInstance();
					calTemp.setTimeInMillis(temp.timestamp);
					if (day == calTemp.get(Calendar.DAY_OF_MONTH)) {
						break;
					}
				}
			}

			// The entries at tIndex and tIndex + 1 must both exist, so no match (tIndex equal to
			// size) leaves the times empty and the minutes unchanged. Text is set only for type 1
			// as rise and type 2 as set, but the minutes come from the pair either way, e.g. 6:05
			// gives 365.
			if (sunrandset != null && sunrandset.size() > tIndex + 1) {
				HourWeatherBean tempRise = sunrandset.get(tIndex);
				if (tempRise.type == 1) {
					riseTime = CalendarUtils.formatTwoDigits(tempRise.hour)
							+ ":" + CalendarUtils.formatTwoDigits(tempRise.minute);
				}

				tIndex++;
				HourWeatherBean tempSet = sunrandset.get(tIndex);
				if (tempSet.type == 2) {
					setTime = CalendarUtils.formatTwoDigits(tempSet.hour) + ":"
							+ CalendarUtils.formatTwoDigits(tempSet.minute);
				}

				sunriseMinute = tempRise.hour * 60 + tempRise.minute;
				sunsetMinute = tempSet.hour * 60 + tempSet.minute;
			}
			{
				Calendar calendar = Calendar.getInstance();
				int nCurMin = calendar.get(Calendar.HOUR_OF_DAY) * 60
						+ calendar.get(Calendar.MINUTE);
				// Normally daytime runs from sunrise to sunset inclusive; e.g. rise 365, set 1110
				// and now 720 is day. When sunrise is not earlier than sunset, daytime runs from
				// after sunrise up to midnight and then from midnight until sunset.
				if (sunriseMinute < sunsetMinute) {
					if (nCurMin >= sunriseMinute && nCurMin <= sunsetMinute) {
						isDaytime = true;
					}else{
						isDaytime = false;
					}
				} else {
					if ((sunriseMinute < nCurMin && nCurMin < 24 * 60)
							|| (nCurMin > 0 && nCurMin < sunsetMinute)) {
						isDaytime = true;
					}else{
						isDaytime = false;
					}
				}
				hourlyContainer
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_alpha_white));
			}
			
			// The hourly band view is created on the first call and reused afterwards; the band is
			// hidden when no hourly items remain.
			if (contentView != null) {
				updateDetail(this.weatherData);
				
				if(hourlyAdapter == null){
					hourlyAdapter = new HourlyWeatherView(ApplicationManager.appContext);
					hourlyContainer.addView(hourlyAdapter.getView());
				}
				if (hourlyItems != null && hourlyItems.size() > 0) {
					hourlyAdapter.setHours(hourlyItems);
					hourlyContainer.setVisibility(View.VISIBLE);
				}else{
					hourlyContainer.setVisibility(View.GONE);
				}
				
				// isDaytime must be settled before this call, since the trend uses it for today's
				// icon.
				trendView.setData(this.weatherData, isDaytime);
			}
			// The listener gets the bean only after all views are filled.
			if (listener != null) {
				listener.onResult(weatherData);
			}
		}
	}

	public String getCityName() {
		return weatherData.cityKey;
	}

	public Drawable getWeatherIcon() {
		return WeatherIconMapper.getIconDrawable(weatherData.icon);
	}
	public String getWeatherCode() {
		return weatherData.icon;
	}
	/**
	 * 显示当天天气详情
	 *
	 * @param output
	 */
	private void updateDetail(WeatherBean output) {
		// 1、获取并显示当前天气情况
		Calendar cal = Calendar.getInstance();
		String tCurrDay = "" + cal.get(Calendar.DAY_OF_MONTH);
		// For the international service todayIndex is 0. Otherwise it is the first day whose
		// extracted number equals today's day of month, or weathers.size() when none does. In that
		// case the description shows "--", and the get calls below throw into their catch blocks.
		todayIndex = 0;
		if (!ApplicationManager.internationalService) {
			for (todayIndex = 0; todayIndex < output.weathers.size(); todayIndex++) {
				String tTDay = output.weathers.get(todayIndex).date;
				tTDay = CalendarUtils.extractNumber(tTDay);
				if (tTDay.equals(tCurrDay)) {
					break;
				}
			}
		}

		if (todayIndex < output.weathers.size()) {

			String weatherDescription = output.tianqi;

			nowWeatherView.setText(" " + weatherDescription);
		} else {
			nowWeatherView.setText("--");
		}

		imageLoader.setWeatherIcon(weatherIconView, output.icon, false);

		//今天最低最高气温
		float todayLow = Float.MAX_VALUE;
		// Float.MAX_VALUE stays when parsing or lookup fails. The checks below treat any value at
		// or above 10000 as missing and show N/A or --.
		try {
			todayLow = Float.parseFloat(output.weathers.get(todayIndex).low);
		} catch (Exception e) {
		}
		float todayHigh = Float.MAX_VALUE;
		try {
			todayHigh = Float.parseFloat(output.weathers.get(todayIndex).high);
		} catch (Exception e) {
		}

		// Unit 1 converts Celsius to Fahrenheit with a °F suffix. Otherwise the value is truncated
		// to an int, e.g. 18.7 shows 18°.
		if (tempUnit == 1) {
			lowTempView.setText(todayLow < 10000 ? CalendarUtils
					.celsiusToFahrenheit(todayLow) + "°F" : "N/A");
			highTempView.setText(todayHigh < 10000 ? CalendarUtils
					.celsiusToFahrenheit(todayHigh) + "°F" : "N/A");
		} else {
			lowTempView.setText(todayLow < 10000 ? (int) todayLow + "°" : "N/A");
			highTempView.setText(todayHigh < 10000 ? (int) todayHigh + "°" : "N/A");
		}

		float current = Float.MAX_VALUE;
		try {
			current = Float.parseFloat(output.wendu);
		} catch (Exception e) {
		}
		
		String highTempString = "";
		float temp = current;
		// When today's low and high are both known, the current temperature is clamped into that
		// range; e.g. current 25 with low 18 and high 23 shows 23.
		if (current < 10000 ) {
			if(todayLow <10000 && todayHigh<10000){
				if(current < todayLow){
					temp = todayLow;
				}else if(current > todayHigh){
					temp = todayHigh;
				}
			}
			if (tempUnit == 1) {
				highTempString += CalendarUtils
						.celsiusToFahrenheit(temp);
			} else {
				highTempString += (int) temp;
			}
		}else{
			highTempString = "--";
		}
		
		nowTempView.setText(highTempString);
		

		float body = Float.MAX_VALUE;
		try {
			body = Float.parseFloat(output.feelsLike);
		} catch (Exception e) {
		}

		String bodyTemp = "";
		if (temp < 10000) {
			if (tempUnit == 1) {
				bodyTemp += CalendarUtils.celsiusToFahrenheit(body);
				bodyTemp += "°";
			} else {
				bodyTemp += (int) temp;
				bodyTemp += "°";
			}
		}
		// Wind speed gets a km/h suffix and humidity a % suffix; each empty field shows --.
		if (TextUtils.isEmpty(output.fengli)) {
			windView.setText("--");
		} else {
			windView.setText(output.fengli + "km/h");
		}
		if (TextUtils.isEmpty(output.fengxiang)) {
			windDirView.setText("--");
		} else {
			windDirView.setText(output.fengxiang);
		}
		if (TextUtils.isEmpty(output.shidu)) {
			humidityView.setText("--");
		} else {
			humidityView.setText(output.shidu + "%");
		}
		if (TextUtils.isEmpty(output.uvText)) {
			uvView.setText("--");
		} else {
			uvView.setText(output.uvText);
		}

		try {
			Date date = new Date(output.updateTime);
			int hours = date.getHours();
			int minutes = date.getMinutes();
			StringBuilder sb = new StringBuilder();
			sb.append(date.getMonth() + 1).append("-").append(date.getDate())
					.append(" ").append(CalendarUtils.formatTime(hours, minutes));
		} catch (Exception e) {
			activity.getString(R.string.getweathererror);
		}
	}

	Comparator<HourWeatherBean> hourComparator = new ForecastComparator(this);

	private int tempUnit;
	private Handler handler = new DetailViewHandler(this);

	int marginPx;

	/**
	 * Lets callers save a position with getScrollOffset and restore it with scrollToY.
	 */
	public void scrollToY(int y) {
		this.scrollView.scrollTo(0, y);
	}

	public int getScrollOffset() {
		return this.scrollView.getScrollY();
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Only ezWeatherLayout is handled here; other views registered with this listener fall
		// through with no action.
		if(v == ezWeatherLayout){
			PackageManager pm = activity.getPackageManager();
			// If a fixed external package has a launch intent, that activity is started; otherwise
			// a download dialog is shown.
			Intent intent = pm
					.getLaunchIntentForPackage("mobi.infolife.ezweather");

			if (intent == null) {

				// The dialog is built once with its actions and then reused, and show is skipped
				// while it is already showing.
				if (downloadDialog == null) {
					downloadDialog = new AmberDialog(activity);
					downloadDialog.hideShowAgain();
					downloadDialog.setNextAction("",
							new ActivityClickListener(this));
					downloadDialog.setInstallAction("",
							new GooglePlayClickListener(this));
				}

				if (!downloadDialog.isShowing()) {
					downloadDialog.show();
				}
			} else {
				activity.startActivity(intent);
			}
		}
	}

}
