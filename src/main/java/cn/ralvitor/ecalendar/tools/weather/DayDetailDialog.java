/*
 * Shows one day's forecast in a dialog: a formatted date title, day and night conditions,
 * temperatures and icons, and sunrise and sunset times when both are given. The constructor
 * inflates the layout and finds its views, so setWeather can be called right after construction
 * and before show(). Temperatures are converted to Fahrenheit when the country code setting is 1
 * and shown unchanged otherwise. A touch-down that the window handles inside its bounds, or one
 * outside the dialog, closes it.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.DayWeatherBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ImageManager;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;

import im.ecloud.ecalendar.pro.R;

/**
 * 描述: Dialog for date information Or weather info.<br>
 */
public final class DayDetailDialog extends Dialog {
	private Context context;
	private LayoutInflater inflater;
	private View m_detailView;
	private WeatherIconMapper imageLoader;
	private ImageViewCustom m_iv_day;
	private ImageViewCustom m_iv_night;
	private TextView m_tv_day_weather;
	private TextView m_tv_day_temperature;
	private TextView m_tv_night_weather;
	private TextView m_tv_night_temperature;
	private TextView m_tv_title;
	private View m_lay_sun;
	private TextView m_tv_sunrise;
	private TextView m_tv_sunset;
	/**
	 * Country code from SettingsManager, read once at construction; 1 selects Fahrenheit output in
	 * setWeather.
	 */
	private int temperatureUnit;
	private ImageManager cacheManager;

	public DayDetailDialog(Context context) {
		super(context, R.style.no_background_dialog);
		this.context = context;
		temperatureUnit = SettingsManager.getInstance(context)
				.getCountryCode();

		imageLoader = WeatherIconMapper
				.getInstance();
		cacheManager = ImageManager
				.getInstance(context);

		inflater = LayoutInflater.from(context);
		m_detailView = inflater.inflate(R.layout.dialog_weather_onedaydetail,
				null);
		setContentView(m_detailView);
		m_tv_title = (TextView) m_detailView.findViewById(R.id.tv_title);
		m_tv_day_weather = (TextView) m_detailView.findViewById(R.id.tv_day_weather);
		m_tv_day_temperature = (TextView) m_detailView
				.findViewById(R.id.tv_day_temp);
		m_iv_day = (ImageViewCustom) m_detailView.findViewById(R.id.iv_day);
		m_tv_night_weather = (TextView) m_detailView
				.findViewById(R.id.tv_night_weather);
		m_tv_night_temperature = (TextView) m_detailView
				.findViewById(R.id.tv_night_temp);
		m_iv_night = (ImageViewCustom) m_detailView.findViewById(R.id.iv_night);
		m_lay_sun = m_detailView.findViewById(R.id.layout_sun);
		m_tv_sunrise = (TextView) m_detailView.findViewById(R.id.tv_sunrise);
		m_tv_sunset = (TextView) m_detailView.findViewById(R.id.tv_sunset);
		setCanceledOnTouchOutside(true);
	}

	public void setWeather(DayWeatherBean tempWeather, String sunRise,
			String sunSet) {
		if (tempWeather != null) {
			// month is zero-based in the bean, hence + 1. date must be a plain integer string, or
			// Integer.parseInt throws.
			m_tv_title.setText(CalendarUtils.formatDate(ApplicationManager.appContext, true,
					false, true, tempWeather.year, tempWeather.month + 1,
					Integer.parseInt(tempWeather.date)));
			m_tv_day_weather.setText(tempWeather.dayType);
			String s = "";
			if (temperatureUnit == 1) {
				// In this branch high must parse as a float. In the other branch it is shown
				// exactly as given.
				s += CalendarUtils.celsiusToFahrenheit(Float.parseFloat(tempWeather.high));
			} else {
				s += tempWeather.high;
			}
			// The degree sign is appended in both units.
			s += "°";
			m_tv_day_temperature.setText(s);

			imageLoader.setWeatherIcon(m_iv_day, tempWeather.dayIcon, true);

			m_tv_night_weather.setText(tempWeather.nightType);
			s = "";
			if (temperatureUnit == 1) {
				s += CalendarUtils.celsiusToFahrenheit(Float.parseFloat(tempWeather.low));
			} else {
				s += tempWeather.low;
			}
			s += "°";
			m_tv_night_temperature.setText(s);
			imageLoader.setWeatherIcon(m_iv_night, tempWeather.nightIcon, true);

			// The sun row appears only when both times are non-empty; one missing time hides the
			// whole row.
			if ((!TextUtils.isEmpty(sunRise)) && (!TextUtils.isEmpty(sunSet))) {
				m_lay_sun.setVisibility(View.VISIBLE);
				m_tv_sunrise.setText(sunRise);
				m_tv_sunset.setText(sunSet);
			} else {
				m_lay_sun.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The window handles the event first, so views inside the dialog still get the touch. Only
		// a handled ACTION_DOWN goes on to the bounds check.
		if (getWindow().superDispatchTouchEvent(event)
				&& event.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			boolean inSprintWindow = false;
			// The bounds are widened by the window touch slop on every side, e.g. a slop of 32px
			// on a 600px-wide decor view accepts x from -32 to 632.
			int sprintWindowTouchSlop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
			View decorView = getWindow().getDecorView();
			MLog.d("x:"+x+" y:"+y);
			if (x >= -sprintWindowTouchSlop && y >= -sprintWindowTouchSlop
					&& x <= decorView.getWidth() + sprintWindowTouchSlop
					&& y <= decorView.getHeight()+ sprintWindowTouchSlop) {
				//触摸点在窗口以内
				inSprintWindow = true;
			} 
			// A touch-down inside the widened bounds cancels the showing dialog and consumes the
			// event. Touches outside are left to setCanceledOnTouchOutside, set in the
			// constructor.
			if (inSprintWindow && isShowing()) {  
				cancel();
				return true; 
			}
		}
		
		return super.dispatchTouchEvent(event);
		
	}
}
