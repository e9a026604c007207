/*
 * Background service that watches call state and receives screen, time, connectivity and location
 * broadcasts through one ScreenReceiver, and runs a WeatherCheckHandler whose first check fires
 * 100 ms after creation. Static helpers take the service as argument: startLocationAndWeather
 * locates the city through WeatherIconMapper and hands the result to a WeatherUpdateListener.
 * scheduleLocationAlarm arms or cancels a repeating START_LOCATION broadcast that the same
 * receiver is registered for. On destroy it removes its listeners and posts a ServiceRestarter
 * through the handler.
 */
package cn.ralvitor.ecalendar.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.tools.weather.WeatherIconMapper;

public class MyService extends Service {

	ScreenReceiver eventReceiver;
	WeatherCheckHandler locationTimer;
	/**
	 * Set true in onStart and false in onDestroy.
	 */
	boolean running = true;
	/**
	 * True from onCreate until clearAutoLocating resets it at the start of each updateLocation.
	 */
	boolean autoLocating = false;

	private TelephonyManager telephonyManager;
	private PhoneStateListener callStateListener;
	/**
	 * Holds the SettingsManager instance; both static helpers assign it before use, and
	 * scheduleLocationAlarm reads isAutoLocation from it.
	 */
	SettingsManager locator = null;

	static boolean clearAutoLocating(MyService service) {
		service.autoLocating = false;
		// Always returns false after clearing the flag.
		return false;
	}

	static void startLocationAndWeather(MyService service) {
		MLog.d("开始自动定位并获取天气...");
		WeatherIconMapper weatherManager = WeatherIconMapper.getInstance();
		service.locator = SettingsManager.getInstance(service);
		weatherManager.locateCity(service.getApplicationContext(), new WeatherUpdateListener(service));
	}

	/**
	 * The location path of the minute check (service start, new day): locates the city, then
	 * fetches its weather.
	 */
	final void updateLocation() {
		clearAutoLocating(this);
		startLocationAndWeather(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	Handler handler = new ServiceHandler(this);

	@Override
	public void onCreate() {
		super.onCreate();
		this.autoLocating = true;
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		}

		callStateListener = new CallStateListener(this);
		// Only call-state changes are requested; onDestroy passes LISTEN_NONE with the same
		// listener to stop them.
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		eventReceiver = new ScreenReceiver(this);
		IntentFilter screenOnFileter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		IntentFilter screenOffFileter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		IntentFilter locationStartFilter = new IntentFilter("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.OPEN_OR_CLOSE_AUTO_LOCATION");
		IntentFilter timeChangedFilter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
		IntentFilter netChangedFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

		IntentFilter dynamicFilter = new IntentFilter("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.START_LOCATION");

		// One receiver is registered for six filters; the single unregisterReceiver in onDestroy
		// removes all of them.
		this.registerReceiver(eventReceiver, screenOnFileter);
		this.registerReceiver(eventReceiver, screenOffFileter);
		this.registerReceiver(eventReceiver, locationStartFilter);
		this.registerReceiver(eventReceiver, timeChangedFilter);
		this.registerReceiver(eventReceiver, netChangedFilter);
		this.registerReceiver(eventReceiver, dynamicFilter);

		locationTimer = new WeatherCheckHandler(this);
		locationTimer.scheduleDelayed(100);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		running = true;
	}

	@Override
	public void onDestroy() {
		if (eventReceiver != null)
			this.unregisterReceiver(eventReceiver);
		if (telephonyManager != null && callStateListener != null)
			telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		running = false;
		
		// Posted on locationTimer, the ServiceRestarter runs 100 ms after onDestroy has returned.
		locationTimer.postDelayed(new ServiceRestarter(this), 100);
		super.onDestroy();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Flags are passed to the base implementation as 1; the base calls onStart, so running is
		// set back to true on each start command.
		return super.onStartCommand(intent, 1, startId);
	}

	static void scheduleLocationAlarm(MyService service) {
		MLog.d("开始设定定时定位并获取天气...");
		service.locator = SettingsManager.getInstance(service);
		Intent intent = new Intent("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.START_LOCATION");
		// Request code 0 with the same action yields an equal PendingIntent on every call, so
		// cancel removes the alarm armed by an earlier call before the new one is set.
		PendingIntent broadcast = PendingIntent.getBroadcast(service.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) service.getSystemService(ALARM_SERVICE);
		if (service.locator.isAutoLocation()) {
			try {
				alarmManager.cancel(broadcast);
				// 每5分钟定位一次
				alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000L, 300000L, broadcast);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			alarmManager.cancel(broadcast);
		}
	}
}
