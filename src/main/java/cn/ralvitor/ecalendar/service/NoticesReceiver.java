/*
 * Turns the app's broadcast actions into reminders. For an alarm it shows the alarm screen and a
 * notification. For a task or holiday it posts a notice when its scheduled broadcast fires. When
 * events change or the ring state changes, it cancels or re-arms AlarmManager broadcasts.
 * loadNotices rebuilds the sorted notices list from today's events, and scheduleNextNotice then
 * arms a ShowNotice broadcast for every event at the earliest time still ahead; refreshNotices
 * runs the two in that order. Each armed broadcast uses the event id as its request code, so
 * cancelAlarm with the same id matches it, and the date and time fields are shared state rewritten
 * by updateCurrentTime.
 */
package cn.ralvitor.ecalendar.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.AlarmSetting;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.ReminderBean;
import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.MonthCellBuilder;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.EventManager;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.notice.DuociDetailActivity;
import cn.ralvitor.ecalendar.tools.task.activity.SystemDetailNewVisionActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailNewVisionActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskHelper;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticesReceiver extends BroadcastReceiver {
	/**
	 * Set from the application context at the start of every onReceive; the static helpers,
	 * loadNotices and scheduleNextNotice read it, so they depend on onReceive having run first on
	 * this instance.
	 */
	Context appContext;
	/**
	 * Set to true before a GetNextNoticeTask is submitted; while it stays true, further
	 * GetNextNotice broadcasts submit nothing.
	 */
	boolean loading = false;

	/**
	 * Current date and time as last read by updateCurrentTime; month is 1-based, hour is 0-23.
	 */
	private int year = 0;
	private int month = 0;
	private int day = 0;
	private int hour = 0;
	private int minute = 0;
	@SuppressWarnings("unused")
	private String weekText = "";
	private CnNongLiManager nongliConverter;
    public EventManager noticeManager;
	/**
	 * Today's events that are due to ring, after filtering and expansion in loadNotices and sorted
	 * there; scheduleNextNotice reads it.
	 */
	ArrayList<CalendarEvent> notices;
	/**
	 * Every event returned for today before filtering; cleared and replaced on each loadNotices
	 * call.
	 */
	private ArrayList<CalendarEvent> allNotices;
	/**
	 * Per-category ring switches, reread from CalendarPrefs on each scheduleNextNotice call before
	 * filtering.
	 */
	private boolean alarmEnabled = true, holidayEnabled = true, taskEnabled = true;
	private CalendarPrefs settings = null;

	Handler handler = new NoticesHandler(this);
    /**
     * Created lazily by the first GetNextNotice or TimeChanged broadcast; being single-threaded,
     * it runs those tasks one after another in submission order.
     */
    ExecutorService executor;
	Runnable refreshTask = new RefreshRunnable(this);

	/**
	 * Handles a fired alarm. It reloads all events, looks up the AlarmSetting by alarmId and, if
	 * one exists, wakes the screen, opens AlarmRemindFgmActivity and posts a notification whose id
	 * is alarm.id. A missing remindTimeMills extra reads as 0.
	 */
	static void showAlarmRemind(NoticesReceiver receiver, Context context, Intent intent) {
		long remindTimeMills = intent.getLongExtra("remindTimeMills", 0L);
		if (receiver.noticeManager == null) {
			receiver.noticeManager = EventManager.getInstance(context);
		}
		receiver.noticeManager.refresh(true);
		MLog.d("remindTimeMills-----☆--->" + remindTimeMills + "---->" + receiver.noticeManager.allEvents.size());
		int alarmId = intent.getIntExtra("alarmId", -1);
		// A missing alarmId reads as -1. If no alarm comes back, the screen and the notification
		// are skipped, but the delayed refresh at the end still runs.
		AlarmSetting alarm = AlarmRemindFgmActivity.loadAlarm(receiver.appContext, alarmId);
		if (alarm != null) {
			WakeLocks.wakeScreen(context);
			Intent alarmIntent = new Intent(context, AlarmRemindFgmActivity.class);
			alarmIntent.putExtra("alarmId", alarm.id);
			alarmIntent.putExtra("remindTimeMills", remindTimeMills);
			alarmIntent.putExtra("isNeedSendBroadcast", true);
			alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Builds the action from the alarm id plus the current millis, so two launches never
			// compare equal as intents.
			alarmIntent.setAction("action_" + alarm.id + System.currentTimeMillis());
			MLog.d("★runing★runing★runing--->" + alarm.title);
			context.startActivity(alarmIntent);

			// 通知栏点击后打开闹钟提醒界面
			Intent notificationIntent = new Intent(context, AlarmRemindFgmActivity.class);
			notificationIntent.putExtra("alarmId", alarm.id);
			notificationIntent.putExtra("remindTimeMills", remindTimeMills);
			notificationIntent.putExtra("isFromNotificationBar", true);
			// The alarm id is the request code. An existing PendingIntent for the same id is
			// reused and its extras are replaced with the current ones.
			PendingIntent contentIntent = PendingIntent.getActivity(context, alarm.id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			String text = TextUtils.isEmpty(alarm.title) ? CalendarUtils.getDefaultTitle(alarm.subCatId) : alarm.title;
			Calendar calendar = Calendar.getInstance();
			if (remindTimeMills != 0L) {
				calendar.setTimeInMillis(remindTimeMills);
			} else {
				calendar.set(Calendar.HOUR_OF_DAY, alarm.startHour);
				calendar.set(Calendar.MINUTE, alarm.startMinute);
			}
			Bitmap largeicon = null;
			// If decoding fails, largeicon stays null and the notification goes out without a
			// large icon.
			try {
				largeicon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_noti_alarm);
			} catch (Exception e) {

			}
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.ic_noti_alarm)
					.setContentTitle(context.getResources().getString(R.string.wecal_reminder))
					.setContentText(text)
					.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
					.setColor(receiver.appContext.getResources().getColor(R.color.new_theme));
			if (largeicon != null) {
				int sdkVersion = 0;
				try {
					sdkVersion = Integer.valueOf(Build.VERSION.SDK);
				} catch (NumberFormatException e) {

				}
				// The large icon is set only below HONEYCOMB (API 11). An SDK string that fails to
				// parse leaves 0, which also counts as below.
				if (sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
					builder.setLargeIcon(largeicon);
				}
			}
			builder.setContentIntent(contentIntent);
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(alarm.id, builder.build());
		}
		// Removing the pending run before posting means alarms arriving within a second of each
		// other lead to one refreshTask run, one second after the last.
		receiver.handler.removeCallbacks(receiver.refreshTask);
		receiver.handler.postDelayed(receiver.refreshTask, 1000L);
	}

	/**
	 * The order matters because scheduleNextNotice reads the notices list that loadNotices has
	 * just rebuilt.
	 */
	static void refreshNotices(NoticesReceiver receiver) {
		receiver.loadNotices();
		receiver.scheduleNextNotice();
	}

	@Override
	public synchronized void onReceive(Context context, Intent intent) {
		appContext = context.getApplicationContext();
		
		String action = intent.getAction();
        MLog.i("Notice", action);
        if ("im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_GETNEEDREMINDID".equals(action)) { //闹钟
            // goAsync exists only above API 10; older devices pass null. The wake lock is taken
            // before the hand-off so the device stays awake while NoticeReceiverTask runs.
            PendingResult result = Build.VERSION.SDK_INT > 10 ? goAsync() : null;
            PowerManager.WakeLock lock = WakeLocks.newWakeLock(context);
            lock.acquire();
            BackgroundHandlerHolder.post(new NoticeReceiverTask(this, context, intent, result, lock));
        } else if (action.equals("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE")) { //天气更新提醒
			// Defaults to 0 when the extra is absent, and is sent as arg1 of message 2.
			int isQiangzhi = intent.getIntExtra("isQiangzhi", 0);
			Message msg = handler.obtainMessage();
			msg.what = 2;
			msg.arg1 = isQiangzhi;
			handler.sendMessage(msg);
		} else if (action.equals("im.ecloud.ecalendar.pro_CC_ETOUCH_ECALENDAR_viewHideNotification")){
			handler.sendEmptyMessage(2);
		} else if (action.equals("im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_RingStateChanged")){
			// Cancels the reminders of the stored day. The date code is year*10000 + month*100 +
			// day, so /10000 yields the year, %10000/100 the month and %100 the day.
			Context context2 = appContext;
    		boolean isSync = intent.getBooleanExtra("isAlarmRingStateChanged", false);
    		CnNongLiManager manager = new CnNongLiManager();
    		int date = SettingsManager.getInstance(context2).getDateCode();
    		int year = date / 10000;
    		int month = date % 10000 / 100;//确认的月日，不能确定时取当天日期
    		int day = date % 100 % 100;
    		// If any part is zero, for example when no code is stored, the whole date falls back
    		// to today.
    		if (year == 0 || month == 0 || day == 0) {
    			Calendar calendar = Calendar.getInstance();
    			year = calendar.get(Calendar.YEAR);
    			month = calendar.get(Calendar.MONTH) + 1;
    			day = calendar.get(Calendar.DAY_OF_MONTH);
    		}
    		// Both the solar date and its lunar equivalent go to the query; the result array holds
    		// lunar year, month and day in slots 0, 1 and 2.
    		long[] nongliResult = manager.calGongliToNongli(year, month, day);
    		int month_chinese =  (int) nongliResult[1];
    		int day_chinese = (int) nongliResult[2];
    		int year_chinese = (int) nongliResult[0];
    		try {
    			Cursor event_cursor = CalendarDatabase.getInstance(context2).queryEventsOnDate(year, month, day, year_chinese, month_chinese, day_chinese, false);
    			if (event_cursor != null && event_cursor.moveToFirst()) {
    				do {
    					int id = event_cursor.getInt(0);
    					// Column 28 holds the category. For anything other than 5001 the
    					// ShowNotice alarm is cancelled. A 5001 row is touched only when isSync is
    					// set: its stored data is re-encoded and its GETNEEDREMINDID broadcast,
    					// keyed by the same id, is cancelled.
    					int cat_id = event_cursor.getInt(28);
    					if (cat_id != 5001) {
    						cancelAlarm(context2, id);
    						
    					} else {
    						if (isSync) {
    							CalendarDatabase.getInstance(context2).reencodeOtherDataById(id);
    							AlarmManager mAlarmManager = (AlarmManager) context2.getSystemService(Context.ALARM_SERVICE);
    				            PendingIntent sender = PendingIntent.getBroadcast(context2, id, new Intent("im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_GETNEEDREMINDID"), 0);
    				            mAlarmManager.cancel(sender);
    						}
    					}
    				} while (event_cursor.moveToNext());
    			}
    			if (event_cursor != null) {
    				event_cursor.close();
    			}
    			Cursor holidaysCursor = CalendarDatabase.queryHolidayIdsByDate(year, month, day);
    			if (holidaysCursor != null) {
    				if (holidaysCursor.moveToFirst()) {
    					do {
    						// 节日提醒以负id注册
    						int holiday_id = 0 - holidaysCursor.getInt(0);
    						MLog.e("acenotice", " 移除holidays提醒:" + holiday_id);
    						cancelAlarm(context2, holiday_id);
    					} while (holidaysCursor.moveToNext());
    				}
    				holidaysCursor.close();
    			}
    		} catch (Exception e1) {
    			e1.printStackTrace();
    		}
			
			handler.sendEmptyMessage(1);
		} else {
			if ("im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_GetNextNotice"
					.equals(action)) {
				// Only the first GetNextNotice submits a task; later ones are dropped while
				// loading is true.
				if (loading == false) {
					loading = true;
					if (executor == null) {
						executor = Executors.newSingleThreadExecutor();
					}
					executor.execute(new GetNextNoticeTask(
							this));
				}
			} else if ("im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_TimeChanged".equals(action)){
				// Refreshes the fields and stores today as the date code before TimeChangedTask
				// runs. It runs on the same single thread as GetNextNoticeTask.
				updateCurrentTime();
				SettingsManager.getInstance(appContext).setDateCode(year, month, day);
				if (executor == null) {
					executor = Executors.newSingleThreadExecutor();
				}
				executor.execute(new TimeChangedTask(this));
			}else if ("im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_ShowNotice"
					.equals(action)) {

				// Fired by the alarm that setAlarm arms; festvial carries the event as JSON. For
				// non-system events a notification is posted. NoticeRemindActivity is opened
				// afterwards in both cases, with the same two extras.
				Intent broadIntent = new Intent(context, NoticeRemindActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("festvial", intent.getStringExtra("festvial"));
				bundle.putBoolean("is_show_remind_tomorrow_button", intent.getBooleanExtra("is_show_remind_tomorrow_button", false));
				//创建通知栏
				String event_json = intent.getStringExtra("festvial");
				Context context2 = appContext;
				CalendarEvent event2 = new CalendarEvent();
				event2.fromJson(event_json);

				if (!event2.isSysCalendar) {
					Intent detailIntent = null;
					// An event with lineType 5 and subCatId 5017 opens DuociDetailActivity; every
					// other non-system event goes to the task detail screen built by
					// TaskDetailNewVisionActivity.
					if (event2.lineType == 5 && event2.subCatId == 5017) {
						detailIntent = new Intent(context2, DuociDetailActivity.class);
						detailIntent.putExtra("id", event2.id);
						detailIntent.putExtra("sub_catid", event2.subCatId);
						detailIntent.putExtra("catid", event2.catId);
					} else {
						if (!event2.isSysCalendar) {
							detailIntent = TaskDetailNewVisionActivity.buildIntent(context2, event2.id, event2.cycleType, event2.cycleDay, event2.cycleMonthDay);
						} else {
							detailIntent = new Intent(context2, SystemDetailNewVisionActivity.class);
							if (event2 instanceof ScheduleEvent) {
								detailIntent.putExtra("startMillis", ((ScheduleEvent)event2).systemCalendar.startMillis);
								detailIntent.putExtra("id", ((ScheduleEvent)event2).systemCalendar.id);
								detailIntent.putExtra("dtStart", ((ScheduleEvent)event2).systemCalendar.dtStart);
							}
							detailIntent.putExtra("dataId", event2.id);
						}
						detailIntent.putExtra("isSysCalendar", event2.isSysCalendar);
					}
					// With the event id as request code and FLAG_UPDATE_CURRENT, a later notice
					// for the same event replaces this intent's extras; notify with the same id
					// replaces the earlier notification.
					PendingIntent contentIntent = PendingIntent.getActivity(context2, event2.id, detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					
					Calendar calendar = Calendar.getInstance();
					calendar.set(Calendar.HOUR_OF_DAY, event2.endHour);
					calendar.set(Calendar.MINUTE, event2.endMinute);
					
					String title = TextUtils.isEmpty(event2.title) ? CalendarUtils.getDefaultTitle(event2.subCatId) : event2.title;
					String text = "";
					// If building the time description throws, the notification shows an empty
					// text line.
					try {
						text = TaskHelper.buildTimeDescription(appContext, event2);
					} catch (Exception e1) {

					}
					
					NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext)
                            .setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.ic_noti_task : R.drawable.app_icon)
                            .setContentTitle(title)
                            .setContentText(text)
                            .setDefaults(Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE)
                            .setColor(appContext.getResources().getColor(R.color.new_theme));
					
					int sdkVersion = 0;
			        try {
			            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
			        } catch (NumberFormatException e) {

			        }
			        
					Bitmap largeicon = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.ic_noti_task);
					
					if (sdkVersion < Build.VERSION_CODES.HONEYCOMB && largeicon != null) {
						builder.setLargeIcon(largeicon);
					}
					builder.setContentIntent(contentIntent);
					// The notice is dismissed when tapped, unlike the alarm notification in
					// showAlarmRemind.
					builder.setAutoCancel(true);
					
					NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
					
					nm.notify(event2.id, builder.build());
				}
				
				broadIntent.putExtras(bundle);
				broadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Combines the notice id with the current millis, so repeated notices for one
				// event open as distinct intents.
				broadIntent.setAction("action_" + intent.getIntExtra("id", 0) + "_" + System.currentTimeMillis());
				context.startActivity(broadIntent);
			} else if ("im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_AddOneNotice".equals(action)) {
				handler.sendEmptyMessage(1);
			} else if ("im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_DelOneNotice"
					.equals(action) ||
					"im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_UpdateOneNotice"
							.equals(action)) {
				// A missing noticeId reads as 0, which cancels whatever alarm uses request code 0.
				int fileId = intent.getIntExtra("noticeId", 0);
				cancelAlarm(appContext, fileId);
				handler.sendEmptyMessage(1);
                
			} else if ("im.ecloud.ecalendar.pro_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA"
					.equals(action)) {
				// The handler handles messages in the order they are sent, so message 0 is handled
				// before message 1.
				handler.sendEmptyMessage(0);
				handler.sendEmptyMessage(1);
			} else if ("im.ecloud.ecalendar.pro_ACTION_SUISENT_NOTICESNOOZE_CANCEL".equals(action)) {
				int noticeId = intent.getIntExtra("noticeId", 0);
				cancelAlarm(appContext, noticeId);
			}
		}
	}

	/**
	 * Walks the notices and arms a ShowNotice alarm for every ringing, enabled event whose time
	 * equals the first time found later than now. Events at later times wait for a later run. For
	 * example, at 9:30 with events at 9:00, 10:00, 10:00 and 11:00, both 10:00 events are armed.
	 * Nothing happens when notices is null or empty.
	 */
	public final synchronized void scheduleNextNotice() {
		if (null == notices || notices.isEmpty())
			return;
		if (settings == null) {
			settings = CalendarPrefs.getInstance(appContext);
		}
		alarmEnabled = settings.isAlarmRing();
		taskEnabled = settings.isEventRing();
		holidayEnabled = settings.isGeneralRing();
		// 25 and 61 are outside any real hour or minute, so no event can match them before hasNext
		// assigns the first real time.
		int nextHour = 25;
		int nextMinute = 61;

		int id;
		boolean hasNext = false;
		for (CalendarEvent c : notices) {
			MLog.d("检查后台提醒:" + CalendarUtils.formatTwoDigits(c.endHour)
					+ ":"
					+ CalendarUtils.formatTwoDigits(c.endMinute)
					+ "@"
					+ (TextUtils.isEmpty(c.title) ? CalendarUtils.getDefaultTitle(c.subCatId) : c.title)
					+ "@" + c.note);

			// Category filter. Alarms (5001) are skipped when alarm ring is off. When general ring
			// is off, subCatIds 1003-1005, lineType 5, subCatId 4001, and lineType 2 with subCatId
			// below 1000 are skipped. lineType 3 and 8 are skipped when event ring is off.
			if ((c.subCatId == 5001 && !alarmEnabled) ||
					(!holidayEnabled && ((c.subCatId == 1003 || 
					c.subCatId == 1004 || c.subCatId == 1005) ||
					(c.lineType == 5 || c.subCatId == 4001) ||
					(c.lineType == 2 && c.subCatId < 1000) )) || 
					((c.lineType == 3 || c.lineType == 8) && !taskEnabled)) {
				continue;
			}
			if (c.isRing == 0) {
				continue;
			}
			// The clock is reread for each event, so every comparison uses the current minute.
			updateCurrentTime();
			boolean isNext = false;
			// Only strictly later times count: at 10:15, an event at 10:15 is not armed, while one
			// at 10:16 is.
			if (c.endHour > hour) {
				isNext = true;
			} else if (c.endHour == hour && c.endMinute > minute) {
				isNext = true;
			}
			if (isNext == true) {
				if (hasNext == false) {
					hasNext = true;
					nextHour = c.endHour;
					nextMinute = c.endMinute;
				}

				if (c.endHour == nextHour && c.endMinute == nextMinute) {

					id = c.id;
					MLog.d("开启后台提醒:"
							+ (TextUtils.isEmpty(c.title) ? CalendarUtils.getDefaultTitle(c.subCatId) : (c.title + "@" + c.note + "@" + CalendarUtils.formatTwoDigits(c.endHour) + ":" + CalendarUtils.formatTwoDigits(c.endMinute))));
					setAlarm(appContext, c, id, c.endHour, c.endMinute);
				}
			}
		}
	}

	/**
	 * Arms an RTC_WAKEUP ShowNotice broadcast for today at hour:minute:00, carrying the event
	 * JSON, its id and whether it is a single-day event. FLAG_CANCEL_CURRENT with request code id
	 * replaces any pending alarm for the same id.
	 */
	private static void setAlarm(Context context2, CalendarEvent event, int id, int hour, int minute) {
		AlarmManager m = (AlarmManager) context2
				.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent("im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_ShowNotice");
		intent.putExtra("festvial", event.toJson());
		intent.putExtra("id", id);
		intent.putExtra("is_show_remind_tomorrow_button", event.isSingleDayEvent());
		PendingIntent sender = PendingIntent.getBroadcast(context2, id, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		m.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				sender);
	}
	
	/**
	 * Rebuilds a PendingIntent with setAlarm's action and request code. PendingIntent matching
	 * ignores extras, so this matches the armed alarm and cancel removes it. Holiday reminders use
	 * negative ids here.
	 */
	public static void cancelAlarm(Context context, int fileId) {
		AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent sender = PendingIntent.getBroadcast(context, fileId,
                new Intent("im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_ShowNotice"), 0);
        mAlarmManager.cancel(sender);
	}

	/**
	 * Converts the month to 1-based. weekText is picked from the zhouX array at DAY_OF_WEEK - 1,
	 * so Sunday (1) takes index 0.
	 */
	private void updateCurrentTime() {
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DAY_OF_MONTH);
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		String[] weekTexts = appContext.getResources()
				.getStringArray(R.array.zhouX);
		weekText = weekTexts[(c.get(Calendar.DAY_OF_WEEK) - 1)];
	}

	/**
	 * Rebuilds notices from today's events. It drops events that don't ring or have flag 7,
	 * finished tasks, and events whose end date is not today. Each cycle-6 reminder is expanded
	 * into one copy per time, and the result is sorted.
	 */
	public final void loadNotices() {
		updateCurrentTime();

		new MonthCellBuilder();

		if (null != allNotices) {
			allNotices.clear();
		}
		allNotices = MonthCellBuilder.getDayEvents(appContext, year, month, day);
		if (null != notices) {
			notices.clear();
		} else
			notices = new ArrayList<CalendarEvent>();

		// Builds today as yyyy-MM-dd with zero padding, which is handed to getCompleteFlag for
		// repeating tasks.
		String targetDate = year + "-" + String.format("%02d", month) + "-" + String.format("%02d",day);
		for (CalendarEvent e : allNotices) {
			if (e.isRing == 0 || e.flag == 7) {
				continue;
			}
			
			//解析完成状态 ， 完成了的任务不提醒
			if (e.lineType == 8 && e.subCatId == 8001) {
				// A non-repeating task (cycle 0) is skipped when accomplish is 1. A repeating one
				// is skipped when getCompleteFlag returns 1 for today. If the JSON fails to parse,
				// that is logged and the event is kept.
				try {
					JSONObject json = new JSONObject(e.data);
					int accomplish = json.optInt("accomplish");
					e.accomplish = accomplish;
					int completeFlag = 0;
					JSONArray completeDateArr = null;
					if (e.cycle == 0) {
						if (accomplish == 1) {
							MLog.e("已完成非重复日程" + e.title + " 不提醒");
							continue;
						}
					} else {
						if (json.has("completeDateArr")) {
							completeDateArr = json.getJSONArray("completeDateArr");
						}
						completeFlag = TaskHelper.getCompleteFlag(accomplish, completeDateArr, targetDate);
						if (completeFlag == 1) {
							MLog.e("已完成重复日程" + e.title + " 不提醒" + " 》 accomplish:" + accomplish + " completeDateArr:" + (null == completeDateArr ? "empty" : completeDateArr.toString()) + " targetDate:" + targetDate);
							continue;
						}
					}
				} catch (Exception e2) {
					MLog.e("解析完成状态失败");
				}
			}
			// When isNormal is 0, the stored end date is converted with nongliToGongli and the
			// solar result must equal today; otherwise the stored end date itself must match
			// today.
			if (e.isNormal == 0) {
				if (nongliConverter == null) {
					nongliConverter = new CnNongLiManager();
				}

				long[] nl = nongliConverter.nongliToGongli(e.endYear, e.endMonth, e.endDate, false);
				if (nl[0] != year || nl[1] != month || nl[2] != day) {
					continue;
				}
			} else if (e.endYear != year || e.endMonth != month || e.endDate != day) {
				continue;
			}
			if (e.cycle == 6) {
				ReminderBean reminder = new ReminderBean();
				reminder.fromJson(e.toJson());
				reminder.parseTimes(reminder.data);
				// Each entry is minutes after midnight: 570 gives endHour 570/60 = 9 and endMinute
				// 570%60 = 30, and each copy is added as its own notice.
				for (Integer times : reminder.times) {
					CalendarEvent event = new CalendarEvent();
					event.fromJson(reminder.toJson());
					event.endHour = times / 60;
					event.endMinute = times % 60;
					notices.add(event);
				}
			} else {
				notices.add(e);
			}
		}
		// scheduleNextNotice reads the list in this NoticeTimeComparator order.
		Comparator<CalendarEvent> comparator = new NoticeTimeComparator(this);
        Collections.sort(notices, comparator);
	}
}
