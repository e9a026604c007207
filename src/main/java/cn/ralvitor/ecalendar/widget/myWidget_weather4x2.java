/*
 * Drives a 4x2 home-screen weather widget. When an instance is deleted, onReceive drops that
 * instance's stored background. When at least one instance is placed, it answers user-present,
 * update, time, weather-change and dialog broadcasts by calling loadWeather with the region from
 * settings, and starts ChangeCityThread for the change-city action. loadWeather fetches weather,
 * falls back to the cache if that fails, and always ends in refreshWidgets. refreshWidgets fills
 * one RemoteViews per placed instance with the background, the date, the current-hour temperature,
 * today plus up to four following days, and tap targets. The weatherData field carries results
 * between these calls, and both methods are synchronized on the provider.
 */
package cn.ralvitor.ecalendar.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.SplashActivity;
import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.bean.DayWeatherBean;
import cn.ralvitor.ecalendar.bean.HourWeatherBean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.parser.WeatherLoader;
import cn.ralvitor.ecalendar.tools.weather.WeatherIconMapper;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Calendar;

public class myWidget_weather4x2 extends AppWidgetProvider {
	/**
	 * Null until first needed; each user fetches it lazily with CalendarPrefs.getInstance before
	 * use.
	 */
	CalendarPrefs preferences;
	/**
	 * The broadcast sent when the first day slot is tapped; onReceive matches it to start
	 * ChangeCityThread.
	 */
	public String changeCityAction = "im.ecloud.ecalendar.pro_CN_ETOUCH_ECALENDAR_WEATHERWIDGET4x1_CHANGECITY";
	/**
	 * Receiving this action reloads weather and may also open WidgetDialog, depending on a
	 * preference.
	 */
	public static String dialogAction = "im.ecloud.ecalendar.pro_com.example.android.weather4x1.DIALOG";
	/**
	 * Assigned at the top of every onReceive; loadWeather and parts of refreshWidgets read it, so
	 * they rely on onReceive having run first.
	 */
	Context widgetContext;
	RemoteViews remoteViews;
	/**
	 * Stays null until a load assigns it; while it is null, refreshWidgets hides the forecast and
	 * shows the add-city text.
	 */
	WeatherBean weatherData = null;
	/**
	 * Icon views for day slots 0 to 4, indexed in parallel with dayIds and tempIds in
	 * refreshWidgets.
	 */
	int[] dayIconIds = {R.id.tv_weather4x1_one_icon, R.id.tv_weather4x1_two_icon, R.id.tv_weather4x1_three_icon,
			R.id.tv_weather4x1_four_icon, R.id.tv_weather4x1_five_icon};
	int currentIndex = 0;

	Handler handler = new Weather4x2Handler(this);


	@Override
	public void onReceive(Context context, Intent intent) {
		widgetContext = context;
		String action = intent.getAction();
		// Deletion removes the preference keyed "widget" + id, which is the same key that
		// refreshWidgets reads and writes for the background.
		if(action.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)){
			Bundle bundle = intent.getExtras();
			// The id extra is turned into an int through its string form; this step expects the
			// extra to be present.
			int id = Integer.valueOf(bundle.get(AppWidgetManager.EXTRA_APPWIDGET_ID).toString());
			if (preferences == null) {
				preferences = CalendarPrefs.getInstance(context);
			}
			preferences.removePref("widget" + id);
		}
		AppWidgetManager manager = AppWidgetManager.getInstance(widgetContext);

		ComponentName componentName = new ComponentName(widgetContext,myWidget_weather4x2.class);
		int[] appWidgetIds = manager.getAppWidgetIds(componentName);
		// The actions below are handled only while at least one instance of this provider is
		// placed; with none, only the deletion step and super.onReceive run.
		if(appWidgetIds.length>0){
			if(action.equals(Intent.ACTION_USER_PRESENT)){
				String a = SettingsManager.getInstance(widgetContext).getRegionName();
				String b = SettingsManager.getInstance(widgetContext).getRegionCode();
				Boolean flag = false;
				loadWeather(a, b);
			}else if( action.equals(changeCityAction)){
				// The city change runs on a new ChangeCityThread that is given this provider.
				Thread updateMy55X2Thread = new ChangeCityThread(this);
				updateMy55X2Thread.start();
			}else if( action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)){
				String a = SettingsManager.getInstance(widgetContext).getRegionName();
				String b = SettingsManager.getInstance(widgetContext).getRegionCode();
				Boolean flag = false;
				loadWeather(a, b);
			}else if(action.equals("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE") || action.equals("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.AUTO_LOCATION_CHANGED")
					|| action.equals(Intent.ACTION_TIME_CHANGED)
					|| action.equals("android.intent.action.PHONE_STATE") || action.equals("im.ecloud.ecalendar.pro_ACTION_SUISENT_ACTION_CALL_WIDGET_UPDATE")
					|| action.equals("im.ecloud.ecalendar.pro_weather_change_unit") || action.equals("im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_TimeChanged")
					|| action.equals("im.ecloud.ecalendar.pro_ACTION_ETOUCH_WIDGET_SCREEN_ON")){
				String a = SettingsManager.getInstance(widgetContext).getRegionName();
				String b = SettingsManager.getInstance(widgetContext).getRegionCode();
				Boolean flag = false;
				loadWeather(a, b);
			}else if(action.equals(dialogAction)){
				String a = SettingsManager.getInstance(widgetContext).getRegionName();
				String b = SettingsManager.getInstance(widgetContext).getRegionCode();
				Boolean flag = false;
				loadWeather(a, b);

				if(preferences == null){
					preferences = CalendarPrefs.getInstance(context);
				}
				// The dialog starts only when the preference allows it; the action carries the
				// current time so each launch intent differs from the last one.
				if(preferences.isWidgetDialogShow()){
					Intent i = new Intent(context, WidgetDialog.class);
					i.setAction("widgetdialog" + System.currentTimeMillis());
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}
			}
		}
		// super.onReceive runs last for every action, so the framework's own dispatch to onUpdate,
		// onDeleted, onEnabled or onDisabled comes after the handling above.
		super.onReceive(widgetContext, intent);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	/**
	 * The force parameter receives the region code from every caller here. When it is empty,
	 * nothing is fetched and the widgets are redrawn from whatever weatherData already holds. If
	 * the fetch fails, the cached weather for that code is tried instead. If both fail,
	 * weatherData keeps whatever was last assigned to it, which may be null. An empty city in the
	 * result is filled with the region name.
	 */
	private synchronized void loadWeather(final String city, final String force) {
		if (TextUtils.isEmpty(force) == false) {
			try {
				weatherData = WeatherLoader.getWeather(widgetContext, city, force);
				if (TextUtils.isEmpty(weatherData.city) == true) {
					weatherData.city = city;
				}
			} catch (Exception e) {
				e.printStackTrace();
				try {
					weatherData = WeatherLoader.loadCachedWeather(widgetContext, force);
					if (TextUtils.isEmpty(weatherData.city) == true) {
						weatherData.city = city;
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		refreshWidgets(widgetContext);
	}

	/**
	 * Creates one RemoteViews and reuses it for every placed instance, so anything set for one id
	 * carries into the next unless it is set again. Each id is pushed with updateAppWidget at the
	 * end of its own loop pass.
	 */
	public final synchronized void refreshWidgets(Context context) {
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather4x2);
		if (preferences == null) {
			preferences = CalendarPrefs.getInstance(context);
		}
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		ComponentName componentName = new ComponentName(context ,myWidget_weather4x2.class);
		int[] appIds = manager.getAppWidgetIds(componentName);
		for (int i = 0; i < appIds.length; i++) {
			// stored value: first char is the background style, the rest its alpha (0-255)
			String wallpaper = preferences.getStringPref("widget" + appIds[i]);
			if (TextUtils.isEmpty(wallpaper) == false) {
				// Style "0" selects the widget_w drawables and style "1" the widget_b drawables;
				// any other style leaves the background untouched.
				String type = wallpaper.substring(0,1);
				String alpha = "";
				if(wallpaper.length()>1){
					alpha = wallpaper.substring(1,wallpaper.length());
				}
				int crrentAlpha = 30;
				try{
					// Alpha 0-255 is scaled to a percentage with integer division; for example
					// "125" gives 125*100/255 = 49. An empty or non-numeric alpha makes valueOf
					// throw, and the default of 30 is kept.
					crrentAlpha = Integer.valueOf(alpha)*100/255;
				}catch(Exception e){
				}
				// The bands are 1-14 → 1, 15-24 → 2, and so on up to 85-94 → 9; 95 or more, or a
				// negative value, gives 10, and exactly 0 gives widget_0. The worked 49 above
				// lands in band 5.
				if(type.equals("0")){
					if(crrentAlpha==0){
						remoteViews.setImageViewResource(R.id.img_widgetweather4x1, R.drawable.widget_0);
					}else if( crrentAlpha > 0 && crrentAlpha < 15){
						remoteViews.setImageViewResource(R.id.img_widgetweather4x1, R.drawable.widget_w_1);
					}else if( 14 < crrentAlpha && crrentAlpha < 25){
						remoteViews.setImageViewResource(R.id.img_widgetweather4x1, R.drawable.widget_w_2);
					}else if( 24 < crrentAlpha && crrentAlpha < 35){
						remoteViews.setImageViewResource(R.id.img_widgetweather4x1, R.drawable.widget_w_3);
					}else if( 34 < crrentAlpha && crrentAlpha < 45){
						remoteViews.setImageViewResource(R.id.img_widgetweather4x1, R.drawable.widget_w_4);
					}else if( 44 < crrentAlpha && crrentAlpha < 55){
						remoteViews.setImageViewResource(R.id.img_widgetweather4x1, R.drawable.widget_w_5);
					}else if( 54 < crrentAlpha && crrentAlpha < 65){
						remoteViews.setImageViewResource(R.id.img_widgetweather4x1, R.drawable.widget_w_6);
					}else if( 64 < crrentAlpha && crrentAlpha < 75){
						remoteViews.setImageViewResource(R.id.img_widgetweather4x1, R.drawable.widget_w_7);
					}else if( 74 < crrentAlpha && crrentAlpha < 85){
						remoteViews.setImageViewResource(R.id.img_widgetweather4x1, R.drawable.widget_w_8);
					}else if( 84 < crrentAlpha && crrentAlpha < 95){
						remoteViews.setImageViewResource(R.id.img_widgetweather4x1, R.drawable.widget_w_9);
					}else{
						remoteViews.setImageViewResource(R.id.img_widgetweather4x1, R.drawable.widget_w_10);
					}
				}else if(type.equals("1")){
					if(crrentAlpha==0){
						remoteViews.setImageViewResource(R.id.img_widgetweather4x1, R.drawable.widget_0);
					}else if(crrentAlpha > 0 && crrentAlpha < 15){
						remoteViews.setImageViewResource(R.id.img_widgetweather4x1, R.drawable.widget_b_1);
					}else if( 14 < crrentAlpha && crrentAlpha < 25){
						remoteViews.setImageViewResource(R.id.img_widgetweather4x1, R.drawable.widget_b_2);
					}else if( 24 < crrentAlpha && crrentAlpha < 35){
						remoteViews.setImageViewResource(R.id.img_widgetweather4x1, R.drawable.widget_b_3);
					}else if( 34 < crrentAlpha && crrentAlpha < 45){
						remoteViews.setImageViewResource(R.id.img_widgetweather4x1, R.drawable.widget_b_4);
					}else if( 44 < crrentAlpha && crrentAlpha < 55){
						remoteViews.setImageViewResource(R.id.img_widgetweather4x1, R.drawable.widget_b_5);
					}else if( 54 < crrentAlpha && crrentAlpha < 65){
						remoteViews.setImageViewResource(R.id.img_widgetweather4x1, R.drawable.widget_b_6);
					}else if( 64 < crrentAlpha && crrentAlpha < 75){
						remoteViews.setImageViewResource(R.id.img_widgetweather4x1, R.drawable.widget_b_7);
					}else if( 74 < crrentAlpha && crrentAlpha < 85){
						remoteViews.setImageViewResource(R.id.img_widgetweather4x1, R.drawable.widget_b_8);
					}else if( 84 < crrentAlpha && crrentAlpha < 95){
						remoteViews.setImageViewResource(R.id.img_widgetweather4x1, R.drawable.widget_b_9);
					}else{
						remoteViews.setImageViewResource(R.id.img_widgetweather4x1, R.drawable.widget_b_10);
					}
				}
			}else{
				// nothing stored yet: use the default background and remember it
				remoteViews.setImageViewResource(R.id.img_widgetweather4x1, R.drawable.widget_b_1);
				// Stored as style "1" with alpha "125", which later passes scale to 49 and resolve
				// through the style-"1" bands.
				preferences.putStringPref("widget" + appIds[i], "125");
			}

			Calendar calendar = Calendar.getInstance();
			// Calendar months are zero-based, hence the +1 before formatting today's date.
			remoteViews.setTextViewText(R.id.tv_now_date, CalendarUtils.formatDate(ApplicationManager.appContext,
					true, true, true, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
			// The current temperature is taken from the hourly entry whose hour equals the current
			// hour of day; if no entry matches, temp stays empty and the view is blanked.
			int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			String temp = "";
			if (weatherData != null && weatherData.hourlyWeathers != null) {
				for(HourWeatherBean hourWeatherBean : weatherData.hourlyWeathers) {
					if (hourWeatherBean.hour == hour){
						temp = hourWeatherBean.temp;
						break;
					}
				}
			}
			if (temp.equals("")) {
				remoteViews.setTextViewText(R.id.tv_now_temp,"");
			} else {
				// Country code 0 shows the text as Celsius unchanged; any other code parses it and
				// converts it to Fahrenheit.
				if(SettingsManager.getInstance(context).getCountryCode() == 0){
					remoteViews.setTextViewText(R.id.tv_now_temp, temp+"℃");
				}else{
					// Float.MAX_VALUE marks an unparsable reading, and the < 10000 test then
					// blanks the view. So "N/A" shows nothing, while "20" shows
					// celsiusToFahrenheit(20) with ℉.
					float t = Float.MAX_VALUE;
					try{
						t = Float.parseFloat(temp);
					}catch(Exception ex){

					}
					if(t < 10000) {
						remoteViews.setTextViewText(R.id.tv_now_temp, CalendarUtils.celsiusToFahrenheit(t)+"℉");
					}else{
						remoteViews.setTextViewText(R.id.tv_now_temp,"");
					}
				}
			}

			// Without data, the forecast block is hidden and the add-city text goes into the first
			// day label.
			if(weatherData == null){
				remoteViews.setViewVisibility(R.id.ll_weather4x1_content, View.GONE);
				remoteViews.setTextViewText(R.id.tv_weather4x1_one_time, ApplicationManager.appContext.getString(R.string.addcity));
			} else {
				remoteViews.setViewVisibility(R.id.ll_weather4x1_content, View.VISIBLE);
				remoteViews.setTextViewText(R.id.tv_weather4x1_type, weatherData.tianqi);
				// An empty forecast list leaves every day slot as the layout defines it.
				if( weatherData.weathers.size() > 0 ){

					int[] dayIds = {R.id.tv_weather4x1_one_time, R.id.tv_weather4x1_two_time, R.id.tv_weather4x1_three_time, R.id.tv_weather4x1_four_time, R.id.tv_weather4x1_five_time };
					int[] tempIds = {R.id.tv_weather4x1_one_temp, R.id.tv_weather4x1_two_temp, R.id.tv_weather4x1_three_temp, R.id.tv_weather4x1_four_temp, R.id.tv_weather4x1_five_temp };
					int[] iconIds = {R.id.ll_weather4x1_one, R.id.ll_weather4x1_two, R.id.ll_weather4x1_three, R.id.ll_weather4x1_four, R.id.ll_weather4x1_five };

					ArrayList<DayWeatherBean> weathers = new ArrayList<>();
					Calendar calendar3 = Calendar.getInstance();
					// Only the day of the month is compared: index k becomes the first forecast
					// entry whose date falls on today's day number. When nothing matches, k ends
					// at -1 and weathers stays empty.
					String date = "" + calendar3.get(Calendar.DATE);
					int k = 0;
					for (int j = 0; j < weatherData.weathers.size(); j++) {
						String oneDate = CalendarUtils.getDayOfMonth(weatherData.weathers.get(j).date);
						if(oneDate.equals(date)){
							k = j;
							break;
						}
						k = -1;
					}
					int size = weatherData.weathers.size();
					if(k!=-1){
						for(int n=k;n<size;n++){
							weathers.add(weatherData.weathers.get(n));
						}
					}
					// Slot 0 shows the city. Slots 1-4 show successive dates after today, built by
					// moving calendar3 forward one day per slot; for example, on the 30th of a
					// 30-day month, slot 1 shows the 1st of the next month. Only as many slots as
					// there are forecast entries, and at most five, get labels.
					for (int j = 0; j < weatherData.weathers.size(); j++) {
						if (j < 5) {
							//first is city
							if (j == 0) {
								remoteViews.setTextViewText(dayIds[j], weatherData.city);
							} else {
								calendar3.add(Calendar.DAY_OF_MONTH,1);
								remoteViews.setTextViewText(dayIds[j],CalendarUtils.formatShortDate(calendar3.get(Calendar.YEAR), calendar3.get(Calendar.MONTH)+1,  calendar3.get(Calendar.DAY_OF_MONTH)));
							}
						}
					}
					// Slot j draws weathers[j], the j-th day counted from today, so values line up
					// with the date labels above. A slot whose day is missing from weathers is
					// blanked and gets the weather_no icon.
					for (int j = 0; j < weatherData.weathers.size(); j++) {
						if(j<5){
							currentIndex = j;
							if (j == 0) {
								//从今天开始取
								if(weathers.size() > 0){
									DayWeatherBean weather = weathers.get(j);
									if (SettingsManager.getInstance(context).getCountryCode() == 0) {
										// Empty low or high values are overwritten with "N/A" in
										// the bean itself. The bean is shared with
										// weatherData.weathers, so the stored data changes too.
										if(TextUtils.isEmpty(weather.low)){
											weather.low = "N/A";
										}
										if(TextUtils.isEmpty(weather.high)){
											weather.high = "N/A";
										}
										if (j !=0) {
											remoteViews.setTextViewText(tempIds[j], weather.low + "℃" + "/" + weather.high + "℃");
										}else{ //今天
											int hhh = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
											String s = weather.low + "℃" + "/" + weather.high + "℃";
											remoteViews.setTextViewText(tempIds[j], s);
										}
									} else {
										// Each bound falls back to "N/A" on its own, so an
										// unparsable high with a valid low shows as the converted
										// low with ℉, followed by "/N/A".
										float temp1 = Float.MAX_VALUE;
										try{
											temp1 = Float.parseFloat(weather.low);
										}catch(Exception ex){

										}
										float temp2 = Float.MAX_VALUE;
										try{
											temp2 = Float.parseFloat(weather.high);
										}catch(Exception ex){

										}

										String f = "";
										String one = "N/A";
										String two = "N/A";
										if(temp1 < 10000){
											one = CalendarUtils.celsiusToFahrenheit(temp1)+"℉";
										}
										if(temp2 < 10000){
											two = CalendarUtils.celsiusToFahrenheit(temp2)+"℉";
										}
										f = one + "/" + two;
										if (j !=0) {
											remoteViews.setTextViewText(tempIds[j], f);
										}else{ //今天
											int hhh = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
											remoteViews.setTextViewText(tempIds[j], f);
										}
									}
									// 44 is used when dayIcon is not an integer. Parsing first
									// also normalizes the code, so "07" is looked up as "7".
									int type = 44;
									try{
										type = Integer.parseInt(weather.dayIcon);
									}catch(Exception ex){

									}
									// The icon resource is looked up by the normalized numeric
									// code as a string.
									WeatherIconMapper weatherIconMapper = WeatherIconMapper.getInstance();
									int iconId = weatherIconMapper.getIconRes(String.valueOf(type));
									remoteViews.setImageViewResource(dayIconIds[j], iconId);

								}else{
									remoteViews.setTextViewText(tempIds[j],"");
									remoteViews.setImageViewResource(dayIconIds[j], R.drawable.weather_no);
								}

							} else {
								// Later slots need today's run in weathers to be at least j + 1
								// entries long; otherwise they are blanked.
								if(weathers.size() > j){
									DayWeatherBean weather = weathers.get(j);
									if (SettingsManager.getInstance(context).getCountryCode() == 0) {
										if(TextUtils.isEmpty(weather.low)){
											weather.low = "N/A";
										}
										if(TextUtils.isEmpty(weather.high)){
											weather.high = "N/A";
										}
										if (j !=0) {
											remoteViews.setTextViewText(tempIds[j], weather.low + "℃" + "/" + weather.high + "℃");
										}else{ //今天
											int hhh = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
											String s = weather.low + "℃" + "/" + weather.high + "℃";
											remoteViews.setTextViewText(tempIds[j], s);
										}
									} else {
										float temp1 = Float.MAX_VALUE;
										try{
											temp1 = Float.parseFloat(weather.low);
										}catch(Exception ex){

										}
										float temp2 = Float.MAX_VALUE;
										try{
											temp2 = Float.parseFloat(weather.high);
										}catch(Exception ex){

										}

										String f = "";
										String one = "N/A";
										String two = "N/A";
										if(temp1 < 10000){
											one = CalendarUtils.celsiusToFahrenheit(temp1)+"℉";
										}
										if(temp2 < 10000){
											two = CalendarUtils.celsiusToFahrenheit(temp2)+"℉";
										}
										f = one + "/" + two;
										if (j !=0) {
											remoteViews.setTextViewText(tempIds[j], f);
										}else{ //今天
											int hhh = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
											remoteViews.setTextViewText(tempIds[j], f);
										}
									}
									// This is the same parse as for today's slot, with 44 used
									// when dayIcon is not an integer.
									int type = 44;
									try{
										type = Integer.parseInt(weather.dayIcon);
									}catch(Exception ex){

									}
									WeatherIconMapper weatherIconMapper = WeatherIconMapper.getInstance();
									int iconId = weatherIconMapper.getIconRes(String.valueOf(type));
									remoteViews.setImageViewResource(dayIconIds[j], iconId);
								}else{
									remoteViews.setTextViewText(tempIds[j],"");
									remoteViews.setImageViewResource(dayIconIds[j], R.drawable.weather_no);
								}
							}
						}

					}
				}
			}

			// Tapping the first day slot broadcasts changeCityAction back to this provider.
			Intent intent = new Intent(changeCityAction);
			intent.putExtra(TimeMasterActivity.FROM_CLASS_NAME, this.getClass().getName());
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
					0, intent, 0);
			remoteViews.setOnClickPendingIntent(R.id.ll_weather4x1_one, pendingIntent);

			PackageManager pm = widgetContext.getPackageManager();
			Intent hupo = pm.getLaunchIntentForPackage("mobi.infolife.ezweather");
			String region = SettingsManager.getInstance(ApplicationManager.appContext).getRegionCode();
			boolean regionIsNull;
			// regionIsNull ends up true when a region code is set and false when the code is null
			// or empty.
			if(region == null || "".equals(region)){
				regionIsNull = false;
			}else{
				regionIsNull = true;
			}
			// When there is no launch intent for the package checked above, a tap opens
			// WeatherMainActivity if the country is empty or "CN", the dialog preference is on, or
			// no region code is set. Otherwise it opens SplashActivity at tab 1, child 3, with the
			// hupoapp flag.
			if(hupo==null){
				boolean isChina;
				String c = CalendarUtils.getCountryCode(widgetContext.getApplicationContext());
				if(TextUtils.isEmpty(c) || "CN".equals(c)){
					isChina = true;
				}else{
					isChina = false;
				}
				if(isChina||CalendarPrefs.getInstance(widgetContext.getApplicationContext()).isAmberDialogShow() || !regionIsNull){
					Intent intent1 = new Intent(context, WeatherMainActivity.class);
					intent1.putExtra(TimeMasterActivity.FROM_CLASS_NAME, this.getClass().getName());
					intent1.putExtra("fromWhichWidget", 3);
					// The time-stamped action keeps this intent from matching an earlier one, so
					// the PendingIntent carries the current extras.
					intent1.setAction("action_weather2_" + System.currentTimeMillis());
					intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent widgetIntent = PendingIntent.getActivity(context, 0, intent1, 0);
					remoteViews.setOnClickPendingIntent(R.id.ll_place_weather, widgetIntent);
				}else{
					Intent intent1 = new Intent(context, SplashActivity.class);
					intent1.putExtra(TimeMasterActivity.FROM_CLASS_NAME, this.getClass().getName());
					intent1.putExtra("currentTabPosition", 1);
					intent1.putExtra("currentChildPosition", 3);
					intent1.putExtra("hupoapp", true);
					intent1.setAction("MainTabActivity" + 13);
					intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent widgetIntent = PendingIntent.getActivity(context, 0, intent1, 0);
					remoteViews.setOnClickPendingIntent(R.id.ll_place_weather, widgetIntent);
				}
			}else{
				// When that package does have a launch intent, the tap always opens
				// WeatherMainActivity, using request code 13.
				Intent intent1 = new Intent(context, WeatherMainActivity.class);
				intent1.putExtra(TimeMasterActivity.FROM_CLASS_NAME, this.getClass().getName());
				intent1.putExtra("fromWhichWidget", 3);
				intent1.setAction("action_weather2_" + System.currentTimeMillis());
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent widgetIntent = PendingIntent.getActivity(context, 13, intent1, 0);
				remoteViews.setOnClickPendingIntent(R.id.ll_place_weather, widgetIntent);
			}
			// A failure while pushing one instance is printed, and the loop goes on to the next
			// id.
			try {
				manager.updateAppWidget(appIds[i], remoteViews);
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
