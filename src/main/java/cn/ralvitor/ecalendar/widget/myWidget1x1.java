/*
 * Shows today's day of month, zero-padded to two digits, on every 1x1 widget, and makes a tap open
 * SplashActivity. onReceive handles the update action plus date, phone-state, screen-on,
 * time-change and unlock broadcasts itself. It stores the current day and calls updateWidget,
 * which pushes the same views to every widget id of this provider. onUpdate is empty, so redraws
 * happen only through that onReceive path.
 */
package cn.ralvitor.ecalendar.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.SplashActivity;
import cn.ralvitor.ecalendar.TimeMasterActivity;

import im.ecloud.ecalendar.pro.R;

import java.util.Calendar;

public class myWidget1x1 extends AppWidgetProvider {
	private RemoteViews remoteViews = null;
	/**
	 * Set in onReceive just before updateWidget reads it, so the order of those two calls matters.
	 */
	private int day;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
		}
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName provider = new ComponentName(context, myWidget1x1.class);
		if (action.equals("android.appwidget.action.APPWIDGET_UPDATE")
				|| action.equals(Intent.ACTION_DATE_CHANGED)
				|| action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				|| action.equals("im.ecloud.ecalendar.pro_ACTION_ETOUCH_WIDGET_SCREEN_ON")
				|| action.equals("im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_TimeChanged")
				|| action.equals("android.intent.action.USER_PRESENT")) {
			Calendar c = Calendar.getInstance();
			day = c.get(Calendar.DAY_OF_MONTH);
			updateWidget(context);
		}
		// Passes the intent on so the base provider still dispatches lifecycle callbacks such as
		// onEnabled and onDisabled.
		super.onReceive(context, intent);
	}

	@Override
	public void onEnabled(Context context) {

		super.onEnabled(context);
	}

	@Override
	public void onDisabled(Context context) {

		super.onDisabled(context);
	}

	private void updateWidget(Context context) {
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_1x1);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName provider = new ComponentName(context, myWidget1x1.class);
		// No ids, when no instance is placed, means the loop does nothing.
		int[] appIds = appWidgetManager.getAppWidgetIds(provider);
		for (int i = 0; i < appIds.length; i++) {
			String day1;
			// Pads single digits, so day 7 shows "07" and day 15 stays "15".
			if (day > 9) {
				day1 = String.valueOf(day);
			} else {
				day1 = "0" + day;
			}
			remoteViews.setTextViewText(R.id.tv_widget1x1_gongli, day1);

			Intent intent2 = new Intent(context, SplashActivity.class);
			intent2.putExtra(TimeMasterActivity.FROM_CLASS_NAME, this.getClass().getName());
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Request code 0 and no flags mean every widget instance shares one PendingIntent for
			// this intent.
			PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 0, intent2, 0);
			remoteViews.setOnClickPendingIntent(R.id.tv_widget1x1_click, pendingIntent2);

			// A failing update is logged and the loop goes on to the next widget id.
			try {
				appWidgetManager.updateAppWidget(appIds[i], remoteViews);
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();

			}

		}
	}
}
