/*
 * Binds the weather row from the WeatherInfo stored as a DayCell's tag. A null tag shows the
 * no-city layout; otherwise bind picks the condition text, icon, low/high range and current
 * temperature, converting Celsius to Fahrenheit when the country code is 1. The last bound object
 * is remembered, so binding the same instance again does nothing.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.DayWeatherBean;
import cn.ralvitor.ecalendar.bean.WeatherInfo;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.weather.WeatherIconMapper;
import cn.ralvitor.ecalendar.ui.base.views.swipelayout.SwipeItemHost;

import im.ecloud.ecalendar.pro.R;

import java.util.Calendar;

public final class WeatherViewHolder extends RecyclerView.ViewHolder implements ItemBinder {

	// set the weather icon
	private ImageView iconView;

	// set the weather city
	private TextView cityView;

	// set the weather info
	private TextView weatherView;

	// set the temp view
	private TextView tempNowView;

	// set the temp
	private TextView tempView;

	/**
	 * Package-private because WeatherClickListener starts the activity with it.
	 */
	Context context;

	private final SwipeItemHost swipeCallback;

	private int marginLeft, marginTop, marginRight, marginBottom;

	/**
	 * Compared by reference in bind; a new WeatherInfo with equal contents still redraws.
	 */
	private WeatherInfo weather;

	private RelativeLayout weatherContainer;

	private RelativeLayout noCityContainer;

	public WeatherViewHolder(View view, SwipeItemHost swipeCallback) {
		super(view);

		context = view.getContext();
		this.swipeCallback = swipeCallback;

		iconView = (ImageView) view.findViewById(R.id.imageView1);
		cityView = (TextView) view.findViewById(R.id.textView_city);
		weatherView = (TextView) view.findViewById(R.id.textView_weather);

		tempNowView = (TextView) view.findViewById(R.id.textView_temp_now);
		tempNowView
				.setTypeface(Typeface.createFromAsset(context.getResources().getAssets(), "etouch_hl.ttf"));
		tempView = (TextView) view.findViewById(R.id.textView_temp);
		weatherContainer = (RelativeLayout) view.findViewById(R.id.relativeLayout2);
		weatherContainer.setTag("weather_view");
		noCityContainer = (RelativeLayout) view.findViewById(R.id.rl_nocity);
		noCityContainer.setTag("no_city_view");
		view.setOnClickListener(new WeatherClickListener(this));
	}

	@Override
	public void bind(int position, Object data) {

		DayCell day = (DayCell) data;
		WeatherInfo weather = (WeatherInfo) day.tag;
		if (weather == null) {
			// Storing null here makes the next non-null weather redraw instead of being skipped.
			this.weather = weather;
			weatherContainer.setVisibility(View.GONE);
			noCityContainer.setVisibility(View.VISIBLE);
			return;
		}

		if (this.weather == weather) {
			return;
		}
		// Set before the try, so if drawing throws, binding the same object again returns early at
		// the check above.
		this.weather = weather;

		weatherContainer.setVisibility(View.VISIBLE);
		noCityContainer.setVisibility(View.GONE);
		Context ctx = context;
		try {
			DayWeatherBean tempBean = weather.today;
			Calendar now = Calendar.getInstance();
			int curY = now.get(Calendar.YEAR);
			// Calendar.MONTH counts from 0, hence +1; tempBean.month gets the same +1 below.
			int curM = now.get(Calendar.MONTH) + 1;
			int curD = now.get(Calendar.DAY_OF_MONTH);
			int curH = now.get(Calendar.HOUR_OF_DAY);
			String wea = weather.weatherText;

			boolean isDayTime = false;
			// Without a weatherText, today's forecast decides. When its date matches today, hours
			// 7 to 17 use dayType and other hours use nightType, so hour 18 gives nightType. Any
			// other date uses dayType.
			if (TextUtils.isEmpty(weather.weatherText)) {
				if (tempBean.date.equals(String.valueOf(curD)) && tempBean.month + 1 == curM && tempBean.year == curY) {
					if (curH > 6 && curH < 18) {
						isDayTime = true;
					} else {
						isDayTime = false;
					}

					if (isDayTime) {
						wea = tempBean.dayType;
					} else {
						wea = tempBean.nightType;
					}
				} else {
					wea = tempBean.dayType;
				}
			}
			iconView.setImageResource(WeatherIconMapper.getInstance().getIconRes(weather.iconCode));
			weatherView.setText(String.format(context.getString(R.string.location_weather), weather.cityName, wea));

			String highT = tempBean.high;
			String lowT = tempBean.low;
			if (TextUtils.isEmpty(tempBean.high)) {
				// An empty high falls back to the current temperature text.
				highT = weather.currentTemp;
			}

			int countryCode = SettingsManager.getInstance(ctx).getCountryCode();
			// A failed parse leaves that value, and any not yet converted, as Celsius text with no
			// error shown.
			try {
				if (countryCode == 1) {
					if (!TextUtils.isEmpty(highT))
						highT = "" + CalendarUtils.celsiusToFahrenheit(Float.valueOf(highT));
					if (!TextUtils.isEmpty(lowT))
						lowT = "" + CalendarUtils.celsiusToFahrenheit(Float.valueOf(lowT));
				}
			} catch (Exception e) {
			}

			if (!TextUtils.isEmpty(highT) && !TextUtils.isEmpty(lowT)) {
				// E.g. "18/25℃"; an empty end on either side blanks the range.
				tempView.setText(lowT + "/" + highT + (countryCode == 1 ? "℉" : "℃"));
			} else {
				tempView.setText("");
			}

			if (!TextUtils.isEmpty(weather.currentTemp)) {
				int tempInteger = 0;
				if (countryCode == 1) {
					tempInteger = CalendarUtils.celsiusToFahrenheit(Float.valueOf(weather.currentTemp));
				} else {
					tempInteger = Integer.valueOf(weather.currentTemp);
				}

				if (!TextUtils.isEmpty(highT) && !TextUtils.isEmpty(lowT)) {
					// The current temperature is clamped to the range: 30 with low 18 and high 25
					// shows 25. Integer.valueOf on a decimal string such as "25.5" throws and ends
					// the bind in the outer catch.
					if (tempInteger < Integer.valueOf(lowT)) {
						tempInteger = Integer.valueOf(lowT);
					} else if (tempInteger > Integer.valueOf(highT)) {
						tempInteger = Integer.valueOf(highT);
					}
				}
				tempNowView.setText(String.valueOf(tempInteger));
			} else if(!TextUtils.isEmpty(highT) && !TextUtils.isEmpty(lowT)){
				// Without a current reading the midpoint is shown, using integer division: 18 and
				// 25 give 21.
				int tempInteger = (Integer.valueOf(lowT) +  Integer.valueOf(highT)) / 2;
				tempNowView.setText(String.valueOf(tempInteger));
			} else {
			    tempNowView.setText("- -");
			}
			SettingsManager.getInstance(ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setMargins(int left, int top, int right, int bottom) {
		marginLeft = left;
		marginTop = top;
		marginRight = right;
		marginBottom = bottom;
	}
}
