/*
 * Keeps an ongoing, non-clearable notification with id 1 that shows weather for the stored region.
 * onStart cancels that notification when the setting is off, then calls refreshWeather.
 * refreshWeather sends message 1 to NotificationHandler when no region code is stored, and
 * otherwise starts a WeatherLoadCallback. updateNotification redraws the custom layout from the
 * text fields and iconRes, and setWeatherIcon swaps the icon by weather code.
 */
package cn.ralvitor.ecalendar.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.tools.weather.WeatherIconMapper;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;

import im.ecloud.ecalendar.pro.R;

public class NotificationService extends Service {

	/**
	 * Holds the default icon until setWeatherIcon replaces it; Lollipop and later use
	 * ic_noti_task.
	 */
	int iconRes = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP?R.drawable.ic_noti_task:R.drawable.app_icon;
	String titleText = "";
	String subtitleText = "";
	String extraText = "";
	String dateText = "";
	String cityName = "";
	Handler handler = new NotificationHandler(this);

	/**
	 * Maps a weather code to a drawable through WeatherIconMapper. The next updateNotification
	 * uses it as both the status bar icon and the image in the layout.
	 */
	static void setWeatherIcon(NotificationService service, String weatherCode) {
		service.iconRes = WeatherIconMapper.getInstance().getIconRes(weatherCode);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// With a null intent, neither the cancel nor the refresh happens.
		if (null != intent) {
			boolean isQiangzhi = intent.getBooleanExtra("isQiangzhi",
					false);
			boolean isOn = SettingsManager.getInstance(this)
					.isSoundEnabled();
			if (!isOn) {
				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				// Id 1 matches the id used by notify in updateNotification, so this removes the
				// weather notification.
				notificationManager.cancel(1);
			}
			refreshWeather(isQiangzhi);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private synchronized void refreshWeather(boolean isQiangzhi) {
		// dateText takes the region name and cityName the region code. An empty code sends message
		// 1 instead of loading weather.
		dateText = SettingsManager.getInstance(this)
				.getRegionName();
		cityName = SettingsManager.getInstance(this)
				.getRegionCode();
		if (TextUtils.isEmpty(cityName)) {
			handler.sendEmptyMessage(1);
		} else {
			new WeatherLoadCallback(this, isQiangzhi).start();
		}
	}

	public final void updateNotification() {
		boolean isOn = SettingsManager.getInstance(this)
				.isSoundEnabled();
		// With the setting off, the service stops itself and posts nothing.
		if (!isOn) {
			stopSelf();
	        return;
		}
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = iconRes;
		CharSequence tickerText = null;
		long when = System.currentTimeMillis();
		RemoteViews contentView = new RemoteViews(getPackageName(),
				R.layout.notification);
		@SuppressWarnings("deprecation")
		Notification notification = new Notification(icon, tickerText, when);
		notification.contentView = contentView;
		// Ongoing plus no-clear keeps the notification from being swiped away or removed by
		// clear-all.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_NO_CLEAR;

		Intent notificationIntent = new Intent(this,
				WeatherMainActivity.class);
		notificationIntent.putExtra("notification", true);
		notificationIntent.putExtra(TimeMasterActivity.FROM_CLASS_NAME, NotificationService.class.getName());
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
		// The weather rows show only when both the region name and the code are set; otherwise
		// only the linearLayout6 row shows.
		if (!TextUtils.isEmpty(dateText) && !TextUtils.isEmpty(cityName)) {
			contentView.setViewVisibility(R.id.linearLayout2, View.VISIBLE);
			contentView.setViewVisibility(R.id.linearLayout6, View.GONE);
			contentView.setImageViewResource(R.id.imageView1, iconRes);

			int textColor = getTextColor();
			// -100 means no colour was chosen, and the layout's own text colours are left as they
			// are.
			if (textColor != -100) {
				contentView.setTextColor(R.id.textView1, textColor);
				contentView.setTextColor(R.id.textView_date, textColor);
				contentView.setTextColor(R.id.textView7, textColor);
				contentView.setTextColor(R.id.textView9, textColor);
			}
			// Using RemoteViews to bind custom layouts into Notification
			contentView.setTextViewText(R.id.textView1, titleText);
			contentView.setTextViewText(R.id.textView_date, dateText);
			contentView.setTextViewText(R.id.textView7, subtitleText);
			contentView.setTextViewText(R.id.textView9, extraText);
		} else {
			contentView.setViewVisibility(R.id.linearLayout2, View.GONE);
			contentView.setViewVisibility(R.id.linearLayout6, View.VISIBLE);
			int textColor = getTextColor();
			if (textColor != -100) {
				contentView.setTextColor(R.id.textView6, textColor);
			}
		}
		notificationManager.notify(1, notification);
	}

	/**
	 * Style index 0-6 maps to white, black, red, green, blue, a fixed RGB colour and yellow. Any
	 * other index yields black below HONEYCOMB or on Lollipop and later, and -100 on the versions
	 * in between.
	 */
	private int getTextColor() {
		int textColor = -100;
		SettingsManager mSM = SettingsManager.getInstance(this);
		if (mSM.getStyleIndex() == 0) {
			textColor = Color.WHITE;
		} else if (mSM.getStyleIndex() == 1) {
			textColor = Color.BLACK;
		} else if (mSM.getStyleIndex() == 2) {
			textColor = Color.RED;
		} else if (mSM.getStyleIndex() == 3) {
			textColor = Color.GREEN;
		} else if (mSM.getStyleIndex() == 4) {
			textColor = Color.BLUE;
		} else if (mSM.getStyleIndex() == 5) {
			textColor = Color.rgb(218, 112, 214);
		} else if (mSM.getStyleIndex() == 6) {
			textColor = Color.YELLOW;
		}

		if (textColor == -100 && 
				(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ||
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
			textColor = Color.BLACK;
		}
		return textColor;
	}
}
