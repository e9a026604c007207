/*
 * App widget provider that shows the current weather and up to five daily forecast slots for the
 * region stored in SettingsManager. onReceive first clears the per-widget pref of a deleted
 * widget. If any instances exist, it answers unlock, update, weather, time, phone-state and dialog
 * broadcasts by calling loadWeather, and starts a city-check thread for the change-city broadcast.
 * loadWeather fills the weatherData field, falling back to the cache if the fetch fails, then
 * calls updateViews. updateViews builds the RemoteViews from that field and pushes it to every
 * instance. Both methods are synchronized on the provider, so on one instance a load and its
 * render never interleave with another call.
 */
package cn.ralvitor.ecalendar.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.SplashActivity;
import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.bean.DayWeatherBean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.parser.WeatherLoader;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;
import cn.ralvitor.ecalendar.tools.weather.WeatherIconMapper;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Calendar;

public class Widget_weather5x2 extends AppWidgetProvider {
	/**
	 * Set at the start of onReceive and read by loadWeather and updateViews, so those depend on
	 * onReceive having run first.
	 */
	Context context;
	/**
	 * Rebuilt once per updateViews call and then shared by every widget id in its loop.
	 */
	RemoteViews remoteViews;
	CalendarPrefs settings;
	/**
	 * The same action string is received in onReceive and sent by the PendingIntent on
	 * ll_place_weather, so tapping the place area routes back into this provider.
	 */
	public String changeCityAction = "im.ecloud.ecalendar.pro_CN_ETOUCH_ECALENDAR_WEATHERWIDGET4x1_CHANGECITY";
	public static String DIALOG_ACTION = "im.ecloud.ecalendar.pro_com.example.android.weather4x1.DIALOG";

	/**
	 * Indexed by forecast slot j in the same order as the time and temperature view-id arrays
	 * built in updateViews.
	 */
	int[] iconIds = new int[] { R.id.tv_weather4x1_one_icon, R.id.tv_weather4x1_two_icon, R.id.tv_weather4x1_three_icon, R.id.tv_weather4x1_four_icon, R.id.tv_weather4x1_five_icon };

	/**
	 * Stays null until a load succeeds. If both the fetch and the cache fail, or the key is empty,
	 * the previous value is kept. A null value makes updateViews hide the content and show the
	 * add-city prompt.
	 */
	WeatherBean weatherData = null;
	Handler handler = new WidgetMessageHandler(this);

	public void onReceive(Context context, Intent intent) {
		this.context = context;
		String action = intent.getAction();
		// Deletion is handled before the instance check below, so the "widget" + id pref written
		// in updateViews is removed even when this was the last instance.
		if (action.equals("android.appwidget.action.APPWIDGET_DELETED")) {
			// The id is read by converting the extra to a string and parsing it; a missing extra
			// throws here.
			int appWidgetId = Integer.valueOf(intent.getExtras().get("appWidgetId").toString());
			if (settings == null) {
				settings = CalendarPrefs.getInstance(context);
			}
			settings.removePref("widget" + appWidgetId);
		}
		ComponentName appWidget = new ComponentName(this.context, Widget_weather5x2.class);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.context);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(appWidget);
		// With no instances left, no branch below loads or renders, but super.onReceive still
		// runs.
		if (appWidgetIds.length > 0) {
			if (action.equals("android.intent.action.USER_PRESENT")) {
				// Region name and code are read fresh from SettingsManager on every broadcast
				// rather than cached in the provider.
				String city = SettingsManager.getInstance(this.context).getRegionName();
				String key = SettingsManager.getInstance(this.context).getRegionCode();
				loadWeather(city, key);

			} else if (action.equals(changeCityAction)) {
				// The city check runs on a new thread, and the provider is passed in so the thread
				// can reach its state and methods.
				new Weather5x2CityCheckThread(this).start();
			} else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
				String city = SettingsManager.getInstance(this.context).getRegionName();
				String key = SettingsManager.getInstance(this.context).getRegionCode();
				loadWeather(city, key);
			} else if (action.equals("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE") || action.equals("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.AUTO_LOCATION_CHANGED") || action.equals(Intent.ACTION_TIME_CHANGED)
					|| action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED) || action.equals("im.ecloud.ecalendar.pro_ACTION_SUISENT_ACTION_CALL_WIDGET_UPDATE") || action.equals("im.ecloud.ecalendar.pro_weather_change_unit")
					|| action.equals("im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_TimeChanged") || action.equals("im.ecloud.ecalendar.pro_ACTION_ETOUCH_WIDGET_SCREEN_ON")) {
				String city = SettingsManager.getInstance(this.context).getRegionName();
				String key = SettingsManager.getInstance(this.context).getRegionCode();
				loadWeather(city, key);

			} else if (action.equals(DIALOG_ACTION)) {
				// The dialog action first refreshes the widget like the other actions, then may
				// also open the dialog.
				String city = SettingsManager.getInstance(this.context).getRegionName();
				String key = SettingsManager.getInstance(this.context).getRegionCode();
				loadWeather(city, key);
				if (settings == null) {
					settings = CalendarPrefs.getInstance(context);
				}
				if (settings.isWidgetDialogShow()) {
					Intent dialogIntent = new Intent(context, WidgetDialog.class);
					// The timestamped action makes each launch intent distinct; NEW_TASK is needed
					// because a receiver context is not an activity.
					dialogIntent.setAction("widgetdialog" + System.currentTimeMillis());
					dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(dialogIntent);
				}
			}
		}
		// Lets AppWidgetProvider dispatch standard actions to its callbacks, such as onUpdate and
		// onDeleted.
		super.onReceive(this.context, intent);
	}

	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	/**
	 * An empty region code skips fetching entirely but still re-renders with whatever weatherData
	 * already holds.
	 */
	private synchronized void loadWeather(String city, String key) {
		if (!TextUtils.isEmpty(key)) {
			try {
				weatherData = WeatherLoader.getWeather(context, city, key);
				// If getWeather returns null, the NullPointerException here is caught below and
				// the cache is tried instead. A blank city in the result is filled from the stored
				// region name.
				if (TextUtils.isEmpty(weatherData.city)) {
					weatherData.city = city;
				}
			} catch (Exception e) {
				e.printStackTrace();
				try {
					weatherData = WeatherLoader.loadCachedWeather(context, key);
					if (TextUtils.isEmpty(weatherData.city)) {
						weatherData.city = city;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		updateViews(context);
	}

	/**
	 * Renders weatherData into every instance of this provider. Any failure in updateAppWidget is
	 * logged per id, and the loop carries on to the next id.
	 */
	public final synchronized void updateViews(Context context) {
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather5x2);
		if (settings == null) {
			settings = CalendarPrefs.getInstance(context);
		}
		AppWidgetManager wm = AppWidgetManager.getInstance(context);
		ComponentName ww = new ComponentName(context, Widget_weather5x2.class);
		int[] appWidgetIds = wm.getAppWidgetIds(ww);
		int appWidgetId;
		for (int i = 0; i < appWidgetIds.length; i++) {
			appWidgetId = appWidgetIds[i];
			remoteViews.setImageViewResource(R.id.img_widgetweather4x1, R.drawable.shape_widget_white_bg);
			// Records a fixed value under "widget" + id on every render; onReceive removes this
			// key when the widget is deleted.
			settings.putStringPref("widget" + appWidgetId, "125");
			String wendu = "";
			if (weatherData != null) {
				wendu = weatherData.wendu;
			}

			if (wendu.equals("")) {
				remoteViews.setTextViewText(R.id.tv_now_temp, "");
			} else {
				// Country code 0 shows the raw value in ℃. Otherwise the value is parsed and shown
				// in ℉. An unparseable value stays at Float.MAX_VALUE, fails the < 10000 test and
				// leaves the text blank: "abc" gives "".
				if (SettingsManager.getInstance(context).getCountryCode() == 0) {
					remoteViews.setTextViewText(R.id.tv_now_temp, wendu + "℃");
				} else {
					float temperature = Float.MAX_VALUE;
					try {
						temperature = Float.parseFloat(wendu);
					} catch (Exception e) {
					}
					String result = "";
					if (temperature < 10000) {
						result = CalendarUtils.formatTemperature(temperature) + "℉";
					}
					remoteViews.setTextViewText(R.id.tv_now_temp, result);
				}
			}
			if (weatherData == null) {
				remoteViews.setViewVisibility(R.id.ll_weather4x1_content, View.GONE);
				remoteViews.setTextViewText(R.id.tv_weather4x1_time, ApplicationManager.appContext.getString(R.string.addcity));
			} else {
				remoteViews.setViewVisibility(R.id.ll_weather4x1_content, View.VISIBLE);
				// An empty forecast list leaves the slot and header views as the layout defines
				// them.
				if (weatherData.weathers.size() > 0) {
					String text;
					int[] textViewIds = new int[] { R.id.tv_weather4x1_one_time, R.id.tv_weather4x1_two_time, R.id.tv_weather4x1_three_time, R.id.tv_weather4x1_four_time, R.id.tv_weather4x1_five_time };
					int[] tempTextViewId = new int[] { R.id.tv_weather4x1_one_temp, R.id.tv_weather4x1_two_temp, R.id.tv_weather4x1_three_temp, R.id.tv_weather4x1_four_temp, R.id.tv_weather4x1_five_temp };
					ArrayList<DayWeatherBean> weatherList = new ArrayList<DayWeatherBean>();
					int todayIndex = -1;
					// Despite its name, this starts as the current time and is advanced one day
					// per dated slot in the label loop below.
					Calendar tomorrow = Calendar.getInstance();
					String day = "" + tomorrow.get(Calendar.DAY_OF_MONTH);
					int size = weatherData.weathers.size();
					// Only the day-of-month number is compared, so the first entry whose day
					// number equals today's is taken as today.
					for (int j = 0; j < size; j++) {
						DayWeatherBean daybean = weatherData.weathers.get(j);
						String today = CalendarUtils.getDayOfMonth(daybean.date);
						if (today.equals(day)) {
							todayIndex = j;
							break;
						}
					}
					// The list runs from today to the end, with yesterday's entry prepended when
					// one exists. With size 7 and todayIndex 2, it holds entries 1 to 6. With no
					// match, the list stays empty.
					if (todayIndex != -1) {
						for (int j = todayIndex; j < size; j++) {
							DayWeatherBean weatherItss = weatherData.weathers.get(j);
							weatherList.add(weatherItss);
						}
						if (todayIndex > 0) {
							weatherList.add(0, weatherData.weathers.get(todayIndex - 1));
						}
					}
					// The header falls back to the first entry when no entry matched today.
					DayWeatherBean dayBeanToday = weatherData.weathers.get(todayIndex < 0 ? 0 : todayIndex);
					if (dayBeanToday != null) {
						text = weatherData.city + " " + weatherData.tianqi;
						remoteViews.setTextViewText(R.id.tv_weather4x1_time, text);

						if (SettingsManager.getInstance(context).getCountryCode() == 0) {
							remoteViews.setTextViewText(R.id.tv_weather4x1_temp, dayBeanToday.low + "℃/" + dayBeanToday.high + "℃");
						} else {
							float low = Float.MAX_VALUE;
							try {
								low = Float.parseFloat(dayBeanToday.low);
							} catch (Exception e) {
							}
							float high = Float.MAX_VALUE;
							try {
								high = Float.parseFloat(dayBeanToday.high);
							} catch (Exception e) {
							}
							// Each bound falls back to "N/A" on its own. Low "" with a parseable
							// high gives "N/A/" followed by the formatted high and ℉.
							String lowS = "N/A";
							if (low < 10000) {
								lowS = CalendarUtils.formatTemperature(low) + "℉";
							}
							lowS += "/";
							String highS = "N/A";
							if (high < 10000) {
								highS = CalendarUtils.formatTemperature(high) + "℉";
							}
							remoteViews.setTextViewText(R.id.tv_weather4x1_temp, new StringBuilder(lowS).append(highS).toString());
						}
						// 44 is used as the icon code whenever dayIcon is not an integer. The
						// header icon uses the small icon set.
						int index = 44;

						try {
							index = Integer.parseInt(dayBeanToday.dayIcon);
						} catch (Exception e) {
						}
						WeatherIconMapper mapper = WeatherIconMapper.getInstance();
						remoteViews.setImageViewResource(R.id.tv_weather4x1_icon, mapper.getIconResSmall(String.valueOf(index)));
					}
					// Slot labels are yesterday, today, then successive dates, with the calendar
					// advancing one day per slot; the yesterday label is dropped when today is the
					// first entry. The count is capped by the number of entries and by the five
					// view ids. For example, if today is 30 Jan and yesterday is shown, slots 2 and
					// 3 read 31 Jan and 1 Feb.
					for (int j = 0; j < size && j < 5; j++) {
						// When no entry matched, todayIndex is -1 and k equals j, so the labels
						// still begin with yesterday even though weatherList is empty.
						int k = todayIndex == 0 ? j + 1 : j;
						if (k == 0) {
							remoteViews.setTextViewText(textViewIds[j], context.getString(R.string.yesterday));
						} else if (k == 1) {
							remoteViews.setTextViewText(textViewIds[j], context.getString(R.string.today));
						} else {
							tomorrow.add(Calendar.DATE, 1);
							remoteViews.setTextViewText(textViewIds[j], CalendarUtils.formatDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH)));
						}
					}
					for (int j = 0; j < size && j < 5; j++) {
						// Slots past the end of weatherList get blank temperature text and a fixed
						// icon resource instead of forecast data.
						if (weatherList.size() > j) {
							DayWeatherBean countbean = weatherList.get(j);
							if (SettingsManager.getInstance(context).getCountryCode() == 0) {
								// Empty bounds are replaced with "N/A" on the bean itself.
								// weatherList holds the same objects as weatherData.weathers, so
								// the change persists in weatherData.
								if (TextUtils.isEmpty(countbean.low)) {
									countbean.low = "N/A";
								}
								if (TextUtils.isEmpty(countbean.high)) {
									countbean.high = "N/A";
								}
								remoteViews.setTextViewText(tempTextViewId[j], countbean.low + "℃" + "/" + countbean.high + "℃");
							} else {
								float low = Float.MAX_VALUE;
								try {
									low = Float.parseFloat(countbean.low);
								} catch (Exception e) {
								}
								float high = Float.MAX_VALUE;
								try {
									high = Float.parseFloat(countbean.high);
								} catch (Exception e) {
								}
								String lowS = "N/A";
								if (low < 10000) {
									lowS = CalendarUtils.formatTemperature(low) + "℉";
								}
								lowS += "/";
								String highS = "N/A";
								if (high < 10000) {
									highS = CalendarUtils.formatTemperature(high) + "℉";
								}
								remoteViews.setTextViewText(tempTextViewId[j], new StringBuilder(lowS).append(highS).toString());
							}
							int index = 44;

							try {
								index = Integer.parseInt(countbean.dayIcon);
							} catch (Exception e) {
							}
							WeatherIconMapper mapper = WeatherIconMapper.getInstance();
							// Forecast slots use getIconRes, whereas the header uses
							// getIconResSmall.
							remoteViews.setImageViewResource(iconIds[j], mapper.getIconRes(String.valueOf(index)));
						} else {
							remoteViews.setTextViewText(tempTextViewId[j], "");
							remoteViews.setImageViewResource(iconIds[j], R.drawable.w_nwi_10_black);
						}
					}
				}
			}
			Intent countChangeIntent = new Intent(changeCityAction);
			countChangeIntent.putExtra(TimeMasterActivity.FROM_CLASS_NAME, getClass().getName());
			// Request code 0 with FLAG_UPDATE_CURRENT means each render refreshes the extras of
			// the one change-city broadcast rather than creating a new one.
			PendingIntent pendingChange = PendingIntent.getBroadcast(context, 0, countChangeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.ll_place_weather, pendingChange);

			PackageManager packageManager = this.context.getPackageManager();
			Intent intentpackage = packageManager.getLaunchIntentForPackage("mobi.infolife.ezweather");
			String regionCode = SettingsManager.getInstance(ApplicationManager.appContext).getRegionCode();
			// hasRegionCode is false for both a null and an empty region code.
			boolean hasRegionCode = !(regionCode == null || "".equals(regionCode));
			// Without a launch intent for that package, the tap opens WeatherMainActivity in three
			// cases: the country code is empty or CN, the isAmberDialogShow pref is set, or no
			// region code exists. Otherwise it opens SplashActivity with tab extras.
			if (intentpackage == null) {
				String cc = CalendarUtils.getCountryCode(this.context.getApplicationContext());
				boolean isCN = false;
				if (TextUtils.isEmpty(cc) || "CN".equals(cc)) {
					isCN = true;
				}
				if (isCN || CalendarPrefs.getInstance(this.context.getApplicationContext()).isAmberDialogShow() || !hasRegionCode) {
					Intent weatherIntent = new Intent(context, WeatherMainActivity.class);
					weatherIntent.putExtra(TimeMasterActivity.FROM_CLASS_NAME, getClass().getName());
					weatherIntent.putExtra("fromWhichWidget", 3);
					// A distinct action per render makes this a new PendingIntent instead of
					// reusing an earlier one, which would keep its old extras under flags 0.
					weatherIntent.setAction("action_weather2_" + System.currentTimeMillis());
					weatherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent pendingActivity = PendingIntent.getActivity(context, 0, weatherIntent, 0);
					remoteViews.setOnClickPendingIntent(R.id.ll_weather4x1_content, pendingActivity);
				} else {
					Intent intent = new Intent(context, SplashActivity.class);
					intent.putExtra(TimeMasterActivity.FROM_CLASS_NAME, getClass().getName());
					intent.putExtra("currentTabPosition", 1);
					intent.putExtra("currentChildPosition", 3);
					intent.putExtra("hupoapp", true);
					// The fixed action with request code 0 and flags 0 means an existing matching
					// PendingIntent, along with its extras, is returned if there is one.
					intent.setAction("MainTabActivity13");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent pendingActivity = PendingIntent.getActivity(context, 0, intent, 0);
					remoteViews.setOnClickPendingIntent(R.id.ll_weather4x1_content, pendingActivity);

				}
			} else {
				Intent weatherIntent = new Intent(context, WeatherMainActivity.class);
				weatherIntent.putExtra(TimeMasterActivity.FROM_CLASS_NAME, getClass().getName());
				weatherIntent.putExtra("fromWhichWidget", 3);
				weatherIntent.setAction("action_weather2_" + System.currentTimeMillis());
				weatherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Request code 13 keeps this PendingIntent separate from those created with
				// request code 0.
				PendingIntent pendingActivity = PendingIntent.getActivity(context, 13, weatherIntent, 0);
				remoteViews.setOnClickPendingIntent(R.id.ll_weather4x1_content, pendingActivity);
			}

			try {
				wm.updateAppWidget(appWidgetId, remoteViews);
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
