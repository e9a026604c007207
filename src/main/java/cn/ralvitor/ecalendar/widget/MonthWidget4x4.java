/*
 * Renders a home-screen month calendar widget as one bitmap and wires clickable cells and buttons
 * over it. Broadcasts arrive in onReceive, which adjusts the shown year and month kept in
 * CalendarPrefs and then calls loadMonth for each widget id. loadMonth builds the list of day
 * cells, pads it with leading blanks for the week start, optionally attaches system calendar
 * events, and hands off to renderWidget. renderWidget picks background drawables, draws the cells
 * into a cached bitmap, attaches PendingIntents to the 42 cell slots and buttons, and pushes the
 * RemoteViews to AppWidgetManager.
 */
package cn.ralvitor.ecalendar.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.SplashActivity;
import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.MonthCellBuilder;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.CalendarDataCache;
import cn.ralvitor.ecalendar.manager.StorageUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.search.SearchAllDataActivity;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.ui.month.MyMonthView;

import im.ecloud.ecalendar.pro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The fields live only as long as this provider instance, apart from monthCells, which is static
 * and so shared by every instance in the process.
 */
public class MonthWidget4x4 extends AppWidgetProvider {
	/**
	 * Holds the application context, set at the start of each onReceive.
	 */
	Context context;
	/**
	 * Cached rendering of the month grid; renderWidget draws only when it is null, so every widget
	 * id refreshed in the same broadcast reuses the first drawing.
	 */
	Bitmap monthBitmap;
	private int curYear,curMonth,curDay,showYear,showMonth;
	private int today;//今日日期
	/**
	 * Grid cells in display order: leading blank cells first, then the cells returned by
	 * MonthCellBuilder.buildMonth.
	 */
	private static ArrayList<CalendarDayBean> monthCells = new ArrayList<CalendarDayBean>();
	private SettingsManager settings;
	CalendarPrefs prefs;
	MonthCellBuilder calendarDataLoader;
	private RemoteViews remoteViews = null;
	private CalendarDataCache systemCalendarManager = null;
	Handler handler = new MonthWidgetHandler(this);

	@Override
	public void onReceive(Context context, Intent intent) {
		// The application context is kept because the broadcast context is not meant to outlive
		// this call.
		this.context = context.getApplicationContext();
		String action = intent.getAction();
		// Deleting an instance drops its per-widget background pref and resets the shown month to
		// 0,0, which loadMonth treats as "use the current month".
		if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
			Bundle bd = intent.getExtras();
			// The widget id extra is read as an object, turned into a string and parsed back to an
			// int.
			final int widgetId = Integer.valueOf(bd.get(AppWidgetManager.EXTRA_APPWIDGET_ID).toString());
			if (prefs==null) {
				prefs = CalendarPrefs.getInstance(context);
			}
			prefs.removePref("widget"+widgetId);
			prefs.setNowWidgetYearMonth(0, 0); // 删除图标时，但节气日历还存在是时，显示当前月份
		} else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DISABLED)) {
		}
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.context);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this.context,MonthWidget4x4.class));
		// Everything below runs only while at least one instance of this widget exists, including
		// the call to super.onReceive that dispatches the standard widget callbacks.
		if (appWidgetIds.length > 0) {
			// Drops the cached bitmap and the saved PNG so the next render draws the month again
			// instead of showing the previous picture.
			if (monthBitmap!=null) {
				monthBitmap.recycle();
				monthBitmap = null;
			}
			File file = new File(AppConfig.widgetDir+"monthwidget.png");
			if (file.exists()) {
				file.delete();
			}
			if (action.equals(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)) {
				// Widget size options are only available from API 16.
				if (Build.VERSION.SDK_INT >= 16) {// 获取width、height，必须是jelly bean
					Bundle bd = intent.getExtras();
					int id = Integer.valueOf(bd.get(AppWidgetManager.EXTRA_APPWIDGET_ID).toString());
					Bundle options = appWidgetManager.getAppWidgetOptions(id);
					onAppWidgetOptionsChanged(context, appWidgetManager, id, options);
					// The max width and height are in dp; subtracting 8 and 44 dp and scaling by
					// density gives pixels, e.g. width 320 dp at density 2 gives (320-8)*2 = 624
					// px, which renderWidget later uses as the bitmap size.
					int maxWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH); 
					int maxHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
					DisplayMetrics dm = context.getResources().getDisplayMetrics();
					if (prefs==null) {
						prefs = CalendarPrefs.getInstance(context);
					}
					prefs.setWidgetMonthSize((int)((maxWidth-8)*dm.density), (int)((maxHeight-44)*dm.density));
					loadMonth(this.context, id);
				}
			}else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
				for (int i=0;i<appWidgetIds.length;i++) {
					loadMonth(this.context, appWidgetIds[i]);
				}
			} else if(action.equals("im.ecloud.ecalendar.pro_MONTHWIDGET4x4.UPDATE")){
				// This update action first launches WidgetDialog if the pref flag asks for it,
				// then redraws every instance.
				showDialogIfNeeded(this.context);
				for (int i=0;i<appWidgetIds.length;i++) {
					loadMonth(this.context, appWidgetIds[i]);
				}
			} else if(action.equals("im.ecloud.ecalendar.pro_CC_ETOUC_CALENDAR_WIDGET_UPDATE") 
					|| action.equals("im.ecloud.ecalendar.pro_CC_ETOUCH_ECALENDAR_WIDGET_MONTH_UPDATE") 
					|| action.equals("im.ecloud.ecalendar.pro_ACTION_SUISENT_ACTION_CALL_WIDGET_UPDATE") 
					|| action.equals("im.ecloud.ecalendar.pro_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA") 
					|| action.equals(Intent.ACTION_DATE_CHANGED)
					|| action.equals("im.ecloud.ecalendar.pro_ACTION_ETOUCH_WIDGET_SCREEN_ON")
					|| action.equals(Intent.ACTION_USER_PRESENT)
					|| action.equals("android.intent.action.PHONE_STATE")
					|| action.equals("im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_TimeChanged")){
				// Date, time, screen and user-present style broadcasts snap every instance back to
				// the current month before redrawing.
				if (prefs==null) {
					prefs = CalendarPrefs.getInstance(context);
				}
				Calendar cal = Calendar.getInstance();
				curYear = cal.get(Calendar.YEAR);
				curMonth = cal.get(Calendar.MONTH)+1;
				prefs.setNowWidgetYearMonth(curYear, curMonth);
				for (int i=0;i<appWidgetIds.length;i++) {
					loadMonth(this.context, appWidgetIds[i]);
				}
			} else if(action.equals("im.ecloud.ecalendar.pro_MONTHWIDGET4x4.LASTMONTH")){
				if (prefs==null) {
					prefs = CalendarPrefs.getInstance(context);
				}
				int lastYear = prefs.getNowWidgetYear();
				int lastMonth = prefs.getNowWidgetMonth();
				// Steps the shown month back one, wrapping January to December of the previous
				// year, e.g. 2024/1 becomes 2023/12.
				if (lastMonth==1) {
					lastYear-=1;
					lastMonth=12;
				} else {
					lastMonth-=1;
				}
				prefs.setNowWidgetYearMonth(lastYear, lastMonth);
				for (int i=0;i<appWidgetIds.length;i++) {
					loadMonth(this.context, appWidgetIds[i]);
				}
			} else if(action.equals("im.ecloud.ecalendar.pro_MONTHWIDGET4x4.NEXTMONTH")){
				if (prefs==null) {
					prefs = CalendarPrefs.getInstance(context);
				}
				int nextYear = prefs.getNowWidgetYear();
				int nextMonth = prefs.getNowWidgetMonth();
				// Steps the shown month forward one, wrapping December to January of the next
				// year, e.g. 2023/12 becomes 2024/1.
				if (nextMonth==12) {
					nextYear+=1;
					nextMonth=1;
				} else {
					nextMonth+=1;
				}
				prefs.setNowWidgetYearMonth(nextYear, nextMonth);
				for (int i=0;i<appWidgetIds.length;i++) {
					loadMonth(this.context, appWidgetIds[i]);
				}
			} else if(action.equals("im.ecloud.ecalendar.pro_MONTHWIDGET4x4.ENTERMAINAPP")){
				// Opens the app at SplashActivity, tagged with this class name so the activity can
				// tell it came from the widget.
				Intent intentMain = new Intent(context, SplashActivity.class);
				intentMain.putExtra(TimeMasterActivity.FROM_CLASS_NAME, this.getClass().getName());
				intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				context.startActivity(intentMain); 
				// Schedules MonthWidgetRefresher with all widget ids to run 2000 ms later on the
				// handler.
				handler.postDelayed(new MonthWidgetRefresher(this, appWidgetIds), 2 * 1000);
			} else if(action.equals("im.ecloud.ecalendar.pro_MONTHWIDGET4x4.FASTADD")){
				// Opens AddTaskActivity directly for quick entry.
				Intent intentMain = new Intent(context, AddTaskActivity.class);
				intentMain.putExtra(TimeMasterActivity.FROM_CLASS_NAME, this.getClass().getName());
				intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				context.startActivity(intentMain); 
			}
			super.onReceive(context, intent);
		}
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
	 * Synchronized on this instance so two refreshes through the same provider object cannot
	 * interleave while they rewrite monthCells and the date fields.
	 */
	final synchronized void loadMonth(Context context, int id) {
		Calendar cal = Calendar.getInstance();
		curYear = cal.get(Calendar.YEAR);
		curMonth = cal.get(Calendar.MONTH)+1;
		curDay = cal.get(Calendar.DATE);
		today = curDay;
		if (prefs==null) {
			prefs = CalendarPrefs.getInstance(context);
		}
		// A stored year or month of 0 is the sentinel for "nothing chosen yet"; the current month
		// is then stored and shown.
		if (prefs.getNowWidgetYear()==0||prefs.getNowWidgetMonth()==0) {
			showYear = curYear;
			showMonth = curMonth;
			prefs.setNowWidgetYearMonth(showYear, showMonth);
		} else {
			showYear = prefs.getNowWidgetYear();
			showMonth = prefs.getNowWidgetMonth();
		}
		if (settings==null) {
			settings = SettingsManager.getInstance(context);
		}
		int year = showYear;
		int month = showMonth;

		monthCells.clear();
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DATE, 1);
		// DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, and decides how many blank cells
		// precede day 1.
		int startDay = calendar.get(Calendar.DAY_OF_WEEK);// 获取这个月第一天的星期几
		int prevDay =0;
		int version = settings.getVersionCode();

		// 先加入九宫格主体内容
		if (calendarDataLoader==null)
			calendarDataLoader = new MonthCellBuilder();
		// buildMonth replaces the static list, so the earlier clear only matters if this call
		// fails.
		monthCells = calendarDataLoader.buildMonth(context, year, month, true);

		// Version code 0 lays out weeks starting on Sunday: a month whose first day is Wednesday
		// (4) gets 3 blanks, and prevDay is 3, so day d sits at index d-1+prevDay.
		if(version ==0 ){
			for (int i = 1; i < startDay; i++) {
				monthCells.add(0, new CalendarDayBean());
			}
			prevDay = startDay-1;
		}else{
			// Any other version code starts weeks on Monday: Sunday (1) needs 6 blanks, otherwise
			// startDay-2, e.g. Wednesday gives 2. Here prevDay is one less than the blank count,
			// so day d sits at index d+prevDay; a month starting on Monday gives prevDay -1 and
			// day 1 at index 0.
			if (startDay == 1)
				startDay = 6;
			else
				startDay -= 2;
			for (int i = 0; i < startDay; i++) {
				monthCells.add(0, new CalendarDayBean());
			}
			prevDay = startDay-1;
		}

		/**系统日历*/
		if (CalendarPrefs.getInstance(context).isShowSystemCalendar()) {
			if (systemCalendarManager == null) {
				systemCalendarManager = CalendarDataCache.getInstance(context);
			}
			// System calendar events for the shown month are spread over the matching cells; each
			// cell's count goes up only when addEvent reports true.
			ArrayList<SystemCalendarEvent> systemMapData = systemCalendarManager.getMonthData(year, month);
			ArrayList<CalendarDayBean> days = monthCells;
			if (systemMapData != null && systemMapData.size() != 0) {
				// first day
				int firstJulianDay = days.get(0).year;
				int firstJulianMon = days.get(0).month;

				// calendar grid start
				Time calBeginTime = new Time();
				// Raw time zone offset in whole hours, without daylight saving; it is added to the
				// hour before converting to millis.
				int gmtoff = TimeZone.getDefault().getRawOffset()/60/1000/60;
				calBeginTime.set(0, 0, 0, 1, firstJulianMon - 1, firstJulianDay);
				calBeginTime.hour += gmtoff;
				long firstJulianTime = calBeginTime.toMillis(true);
				// Julian day number of the grid start; multi-day events are placed by their
				// distance in days from this value.
				int firstCalJulianDay = Time.getJulianDay(firstJulianTime,calBeginTime.gmtoff);

				Calendar calCalendar = Calendar.getInstance();
				int versionCode = settings.getVersionCode();
				for (SystemCalendarEvent calendarMap : systemMapData) {
					calCalendar.clear();
					calCalendar.setTimeInMillis(calendarMap.startMillis);
					int startYear = calCalendar.get(Calendar.YEAR);
					int startMonth = calCalendar.get(Calendar.MONTH)+1;
					int startJulianDay = calCalendar.get(Calendar.DAY_OF_MONTH);
					calCalendar.clear();
					calCalendar.setTimeInMillis(calendarMap.endMillis);
					int endYear = calCalendar.get(Calendar.YEAR);
					int endMonth = calCalendar.get(Calendar.MONTH)+1;
					int endJulianDay = calCalendar.get(Calendar.DAY_OF_MONTH);
					// An event that starts and ends on the same calendar date is placed directly
					// by its day of month.
					if((startJulianDay == endJulianDay) && startMonth == endMonth && startYear == endYear){
						ScheduleEvent event = CalendarUtils.toScheduleEvent(calendarMap);
						// Once a date index runs past the list, break ends processing of every
						// remaining event, not just this one.
						if((startJulianDay - 1 + prevDay) < days.size()){
							CalendarDayBean day = null;
							if (versionCode == 0) {
								day = days.get(startJulianDay - 1 + prevDay);
							}else{
								if(((startJulianDay) + prevDay) >= days.size())
									break;
								day = days.get(startJulianDay + prevDay);
							}
							if (day.addEvent(event)) {
								day.count += 1;
							}
						} else {
							break;
						}
					} else {
						// 开始日期还在本月位于本页
						int startJDinPage = Time.getJulianDay(calendarMap.startMillis, calBeginTime.gmtoff) - firstCalJulianDay;
						int endJDinPage = Time.getJulianDay(calendarMap.endMillis, calBeginTime.gmtoff) - firstCalJulianDay;
						for (int i = startJDinPage < 0 ? 0 : startJDinPage; i <= endJDinPage; i += 1) {
							// Recomputes the real date as the event's start date plus (i -
							// startJDinPage) days; Calendar is lenient, so a day of month past the
							// end rolls into the next month.
							calCalendar.set(startYear,startMonth - 1,startJulianDay);
							calCalendar.set(Calendar.DAY_OF_MONTH, (startJulianDay + i - startJDinPage));
							int realYear = calCalendar.get(Calendar.YEAR);
							int realMonth = calCalendar.get(Calendar.MONTH)+1;
							int realJulianDay = calCalendar.get(Calendar.DAY_OF_MONTH);

							ScheduleEvent event = CalendarUtils.toScheduleEvent(calendarMap);
							// Days outside the list are skipped with continue here rather than
							// break, so the remaining events are still processed.
							if((realJulianDay - 1 + prevDay) <= days.size() - 1){

								CalendarDayBean day = null;
								if (versionCode == 0) {
									day = days.get(realJulianDay - 1 + prevDay);
								} else {
									if ((realJulianDay + prevDay) > days.size() -1)
										continue;
									day = days.get(realJulianDay + prevDay);
								}
								// Cell indexes come from the day of month only, so this year and
								// month check keeps days of other months from landing on a cell of
								// the shown month.
								if (day.year == realYear && day.month == realMonth) {
									if (day.addEvent(event)) {
										day.count += 1;
									}
								}
							}
						}
					}
				}
			}
		}
		renderWidget(context, id);
	}

	private void renderWidget(Context context, int id) {
		// A fresh RemoteViews is built on every render, so every view property that matters must
		// be set again below.
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_monthwidget4x4);
		// 创建新的RemoteViews,并添加动作
		if (prefs==null) {
			prefs = CalendarPrefs.getInstance(context);
		}
		// The per-widget pref is a string whose first character picks the drawable family ("0" or
		// "1") and whose rest is a 0-255 number converted to a 0-100 percent.
		String bgId = prefs.getStringPref("widget"+id);
		if (!TextUtils.isEmpty(bgId)) {
			String bgString = bgId.substring(0,1);
			String bgAlpha = "";
			int bgAlpha2 = 30;
			if (bgId.length()>1) {
				bgAlpha = bgId.substring(1,bgId.length());
				try {
					// Integer percent of 255; e.g. "25" gives 25*100/255 = 9. A value that does
					// not parse keeps the default 30.
					bgAlpha2 = Integer.valueOf(bgAlpha)*100/255;
				} catch (Exception e) {
				}
			}
			// Each ten-point percent band picks the header image one step above the body image of
			// the same family; 0 uses widget_0 for the body.
			if (bgString.equals("0")) {
				if (bgAlpha2==0) {
					remoteViews.setImageViewResource(R.id.img_header_bg, R.drawable.widget_w_1);
					remoteViews.setImageViewResource(R.id.widget_month_bg, R.drawable.widget_0);
				} else if (bgAlpha2>0&&bgAlpha2<15) {
					remoteViews.setImageViewResource(R.id.img_header_bg, R.drawable.widget_w_2);
					remoteViews.setImageViewResource(R.id.widget_month_bg, R.drawable.widget_w_1);
				} else if (14<bgAlpha2&&bgAlpha2<25) {
					remoteViews.setImageViewResource(R.id.img_header_bg, R.drawable.widget_w_3);
					remoteViews.setImageViewResource(R.id.widget_month_bg, R.drawable.widget_w_2);
				} else if (24<bgAlpha2&&bgAlpha2<35) {
					remoteViews.setImageViewResource(R.id.img_header_bg, R.drawable.widget_w_4);
					remoteViews.setImageViewResource(R.id.widget_month_bg, R.drawable.widget_w_3);
				} else if (34<bgAlpha2&&bgAlpha2<45) {
					remoteViews.setImageViewResource(R.id.img_header_bg, R.drawable.widget_w_5);
					remoteViews.setImageViewResource(R.id.widget_month_bg, R.drawable.widget_w_4);
				} else if (44<bgAlpha2&&bgAlpha2<55) {
					remoteViews.setImageViewResource(R.id.img_header_bg, R.drawable.widget_w_6);
					remoteViews.setImageViewResource(R.id.widget_month_bg, R.drawable.widget_w_5);
				} else if (54<bgAlpha2&&bgAlpha2<65) {
					remoteViews.setImageViewResource(R.id.img_header_bg, R.drawable.widget_w_7);
					remoteViews.setImageViewResource(R.id.widget_month_bg, R.drawable.widget_w_6);
				} else if (64<bgAlpha2&&bgAlpha2<75) {
					remoteViews.setImageViewResource(R.id.img_header_bg, R.drawable.widget_w_8);
					remoteViews.setImageViewResource(R.id.widget_month_bg, R.drawable.widget_w_7);
				} else if (74<bgAlpha2&&bgAlpha2<85) {
					remoteViews.setImageViewResource(R.id.img_header_bg, R.drawable.widget_w_9);
					remoteViews.setImageViewResource(R.id.widget_month_bg, R.drawable.widget_w_8);
				} else if (84<bgAlpha2&&bgAlpha2<95) {
					remoteViews.setImageViewResource(R.id.img_header_bg, R.drawable.widget_w_10);
					remoteViews.setImageViewResource(R.id.widget_month_bg, R.drawable.widget_w_9);
				} else {
					remoteViews.setImageViewResource(R.id.img_header_bg, R.drawable.widget_w_10);
					remoteViews.setImageViewResource(R.id.widget_month_bg, R.drawable.widget_w_9);
				}
			}else if (bgString.equals("1")) {
				if (bgAlpha2==0) {
					remoteViews.setImageViewResource(R.id.img_header_bg, R.drawable.widget_b_1);
					remoteViews.setImageViewResource(R.id.widget_month_bg, R.drawable.widget_0);
				} else if (bgAlpha2>0&&bgAlpha2<15) {
					remoteViews.setImageViewResource(R.id.img_header_bg, R.drawable.widget_b_2);
					remoteViews.setImageViewResource(R.id.widget_month_bg, R.drawable.widget_b_1);
				} else if (14<bgAlpha2&&bgAlpha2<25) {
					remoteViews.setImageViewResource(R.id.img_header_bg, R.drawable.widget_b_3);
					remoteViews.setImageViewResource(R.id.widget_month_bg, R.drawable.widget_b_2);
				} else if (24<bgAlpha2&&bgAlpha2<35) {
					remoteViews.setImageViewResource(R.id.img_header_bg, R.drawable.widget_b_4);
					remoteViews.setImageViewResource(R.id.widget_month_bg, R.drawable.widget_b_3);
				} else if (34<bgAlpha2&&bgAlpha2<45) {
					remoteViews.setImageViewResource(R.id.img_header_bg, R.drawable.widget_b_5);
					remoteViews.setImageViewResource(R.id.widget_month_bg, R.drawable.widget_b_4);
				} else if (44<bgAlpha2&&bgAlpha2<55) {
					remoteViews.setImageViewResource(R.id.img_header_bg, R.drawable.widget_b_6);
					remoteViews.setImageViewResource(R.id.widget_month_bg, R.drawable.widget_b_5);
				} else if (54<bgAlpha2&&bgAlpha2<65) {
					remoteViews.setImageViewResource(R.id.img_header_bg, R.drawable.widget_b_7);
					remoteViews.setImageViewResource(R.id.widget_month_bg, R.drawable.widget_b_6);
				} else if (64<bgAlpha2&&bgAlpha2<75) {
					remoteViews.setImageViewResource(R.id.img_header_bg, R.drawable.widget_b_8);
					remoteViews.setImageViewResource(R.id.widget_month_bg, R.drawable.widget_b_7);
				} else if (74<bgAlpha2&&bgAlpha2<85) {
					remoteViews.setImageViewResource(R.id.img_header_bg, R.drawable.widget_b_9);
					remoteViews.setImageViewResource(R.id.widget_month_bg, R.drawable.widget_b_8);
				} else {
					remoteViews.setImageViewResource(R.id.img_header_bg, R.drawable.widget_b_10);
					remoteViews.setImageViewResource(R.id.widget_month_bg, R.drawable.widget_b_9);
				}
			}
		} else {
			// With no pref stored, only the body background is set and "125" is saved, so later
			// renders take the "1" family with 25*100/255 = 9 percent, giving header widget_b_2
			// and body widget_b_1.
			remoteViews.setImageViewResource(R.id.widget_month_bg, R.drawable.widget_b_1);
			prefs.putStringPref("widget"+id, "125");
		}
		// Week title columns follow the same week start as the blank padding in loadMonth: Monday
		// first for version 1, Sunday first otherwise.
		if (SettingsManager.getInstance(context).getVersionCode() == 1) {
			remoteViews.setTextViewText(R.id.tv_wm_week_title_1, context.getResources().getString(R.string.monday));
			remoteViews.setTextViewText(R.id.tv_wm_week_title_2, context.getResources().getString(R.string.tuesday));
			remoteViews.setTextViewText(R.id.tv_wm_week_title_3, context.getResources().getString(R.string.wednesday));
			remoteViews.setTextViewText(R.id.tv_wm_week_title_4, context.getResources().getString(R.string.thursday));
			remoteViews.setTextViewText(R.id.tv_wm_week_title_5, context.getResources().getString(R.string.friday));
			remoteViews.setTextViewText(R.id.tv_wm_week_title_6, context.getResources().getString(R.string.saturday));
			remoteViews.setTextViewText(R.id.tv_wm_week_title_7, context.getResources().getString(R.string.sunday));
		}else {
			remoteViews.setTextViewText(R.id.tv_wm_week_title_2, context.getResources().getString(R.string.monday));
			remoteViews.setTextViewText(R.id.tv_wm_week_title_3, context.getResources().getString(R.string.tuesday));
			remoteViews.setTextViewText(R.id.tv_wm_week_title_4, context.getResources().getString(R.string.wednesday));
			remoteViews.setTextViewText(R.id.tv_wm_week_title_5, context.getResources().getString(R.string.thursday));
			remoteViews.setTextViewText(R.id.tv_wm_week_title_6, context.getResources().getString(R.string.friday));
			remoteViews.setTextViewText(R.id.tv_wm_week_title_7, context.getResources().getString(R.string.saturday));
			remoteViews.setTextViewText(R.id.tv_wm_week_title_1, context.getResources().getString(R.string.sunday));
		}
		remoteViews.setTextViewText(R.id.tv_wm_month,showYear+"."+CalendarUtils.formatTwoDigits(showMonth));
		String country=Locale.getDefault().getCountry();
		// The locale's country code is stored in a static field of CalendarUtils.
		CalendarUtils.country = country;

		DisplayMetrics dm=context.getResources().getDisplayMetrics();
		int savedW = prefs.getWidgetMonthWidth();
		int savedH = prefs.getWidgetMonthHeight();
		int[] wid_hei = null;
		// A size saved from the options-changed broadcast wins; otherwise the width comes from the
		// stored activity width or the screen width, and the height is a fixed dp value chosen by
		// density.
		if (savedW > 0 && savedH > 0) {
			wid_hei = new int[]{savedW, savedH};
		}else{
			if (prefs.getActivityWidth()!= 0) {
				savedW = prefs.getActivityWidth();
			}else{
				// With no activity width stored, the pref is marked as not measured and the screen
				// width in pixels is used.
				prefs.setActivityNotMeasured();
				savedW = dm.widthPixels;
			}

			// Density above 2 gets 342 dp, above 1.5 gets 372 dp, otherwise 400 dp, converted by
			// CalendarUtils.dipToPx.
			if(dm.density>2){
				wid_hei=new int[]{savedW,CalendarUtils.dipToPx(context,342)};
			}else if(dm.density>1.5){
				wid_hei=new int[]{savedW,CalendarUtils.dipToPx(context,372)};
			}else{
				wid_hei=new int[]{savedW,CalendarUtils.dipToPx(context,400)};
			}
		}
		int monthBitmapWidth=wid_hei[0];
		int monthBitmapHeight=wid_hei[1];

		// Drawing proceeds if either dimension is positive.
		if(monthBitmapWidth>0||monthBitmapHeight>0){
			MLog.d("wid_hei:  " + monthBitmapWidth + "x" + monthBitmapHeight);
			/**使用bitmap图片的月*/
			MyMonthView monthView = new MyMonthView(context, (byte) 0);
			monthView.enablePrintMode();
			monthView.setDays(monthCells,0);

			//让maonthBitmap时刻相同
			if(monthBitmap==null){
				// The month view is laid out at exactly the bitmap size and drawn onto a canvas
				// backed by the new ARGB_8888 bitmap.
				monthBitmap=Bitmap.createBitmap(monthBitmapWidth,monthBitmapHeight, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(monthBitmap);
				monthView.layout(0, 0, monthBitmapWidth,monthBitmapHeight);
				monthView.draw(canvas);
				monthBitmap = Bitmap.createScaledBitmap(monthBitmap, monthBitmapWidth, monthBitmapHeight, true);
			}

			// Below API 14 with external storage mounted, the image goes to the widget as a file
			// URI to a saved PNG; otherwise the bitmap is passed directly.
			if(getSdkVersion()<14&&StorageUtils.isSdcardMounted()){
				Uri uri = null;

				File fileTest = new File(AppConfig.widgetDir+"monthwidget.png");
				if (fileTest.exists()) {
					uri = Uri.fromFile(fileTest);
					try {
						// An image view ignores a URI equal to its current one, so an empty URI is
						// set first to force the saved file to be loaded again.
						remoteViews.setImageViewUri(R.id.img_wm_monthview, Uri.parse(""));
					} catch (Exception e) {
					}
					remoteViews.setImageViewUri(R.id.img_wm_monthview, uri);
				} else {
					// No PNG yet: the cached bitmap is written at full quality, creating the
					// parent folder if needed, and its URI set as above. Write failures are
					// swallowed, leaving a URI to a file that may not exist.
					Bitmap bit = monthBitmap;
					File file = new File(AppConfig.widgetDir+"monthwidget.png");
					File pp = file.getParentFile();
					if (!pp.exists())
						pp.mkdirs();
					if (file.exists()) {
						file.delete();
					}
					// 如果文件不存在，创建它
					try {
						file.createNewFile();
						FileOutputStream out = new FileOutputStream(file);
						bit.compress(Bitmap.CompressFormat.PNG, 100, out);
						out.flush();
						out.close();
					} catch (Exception e) {
					}
					uri = Uri.fromFile(new File(AppConfig.widgetDir+"monthwidget.png"));
					remoteViews.setImageViewUri(R.id.img_wm_monthview, Uri.parse(""));
					remoteViews.setImageViewUri(R.id.img_wm_monthview, uri);
				}
			}else {
				remoteViews.setImageViewBitmap(R.id.img_wm_monthview, monthBitmap);
			}

			int[] monthClickIDs = {R.id.ll_wm_monthclick_1,R.id.ll_wm_monthclick_2,R.id.ll_wm_monthclick_3,R.id.ll_wm_monthclick_4,R.id.ll_wm_monthclick_5,R.id.ll_wm_monthclick_6,R.id.ll_wm_monthclick_7
				,R.id.ll_wm_monthclick_8,R.id.ll_wm_monthclick_9,R.id.ll_wm_monthclick_10,R.id.ll_wm_monthclick_11,R.id.ll_wm_monthclick_12,R.id.ll_wm_monthclick_13,R.id.ll_wm_monthclick_14
				,R.id.ll_wm_monthclick_15,R.id.ll_wm_monthclick_16,R.id.ll_wm_monthclick_17,R.id.ll_wm_monthclick_18,R.id.ll_wm_monthclick_19,R.id.ll_wm_monthclick_20,R.id.ll_wm_monthclick_21
				,R.id.ll_wm_monthclick_22,R.id.ll_wm_monthclick_23,R.id.ll_wm_monthclick_24,R.id.ll_wm_monthclick_25,R.id.ll_wm_monthclick_26,R.id.ll_wm_monthclick_27,R.id.ll_wm_monthclick_28
				,R.id.ll_wm_monthclick_29,R.id.ll_wm_monthclick_30,R.id.ll_wm_monthclick_31,R.id.ll_wm_monthclick_32,R.id.ll_wm_monthclick_33,R.id.ll_wm_monthclick_34,R.id.ll_wm_monthclick_35
				,R.id.ll_wm_monthclick_36,R.id.ll_wm_monthclick_37,R.id.ll_wm_monthclick_38,R.id.ll_wm_monthclick_39,R.id.ll_wm_monthclick_40,R.id.ll_wm_monthclick_41,R.id.ll_wm_monthclick_42};

			// 按剩余空格子数决定第五、六行是否显示
			if (42 - monthCells.size() >= 7 && 42 - monthCells.size() < 14) {
				remoteViews.setViewVisibility(R.id.ll_wm_monthline_5, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.ll_wm_monthline_6, View.GONE);
			} else if (42 - monthCells.size() >= 14) {
				remoteViews.setViewVisibility(R.id.ll_wm_monthline_5, View.GONE);
				remoteViews.setViewVisibility(R.id.ll_wm_monthline_6, View.GONE);
			} else {
				remoteViews.setViewVisibility(R.id.ll_wm_monthline_5, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.ll_wm_monthline_6, View.VISIBLE);
			}
			// Cell i maps to click slot i, so the cell list must not exceed the 42 slot ids.
			for (int i = 0; i < monthCells.size(); ++i) {
				CalendarDayBean cell = monthCells.get(i);
				if (cell.day != 0) {
					// A real day opens SplashActivity with that cell's year, month and day as
					// extras.
					Intent intent = new Intent(context, SplashActivity.class);
					intent.putExtra(TimeMasterActivity.FROM_CLASS_NAME, this.getClass().getName());
					intent.putExtra("yearFromWidget", cell.year);
					intent.putExtra("monthFromWidget", cell.month);
					intent.putExtra("dateFromWidget", cell.day);
					// PendingIntents that differ only in extras are treated as the same intent, so
					// a unique action built from the time and index keeps each day's target
					// separate under request code 0.
					intent.setAction("" + System.currentTimeMillis() + i);
					PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
					remoteViews.setOnClickPendingIntent(monthClickIDs[i], pendingIntent);
				}else {
					// Blank cells and unused slots get an empty broadcast so any click handler
					// left from a previously shown month is replaced.
					PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(), 0);
					remoteViews.setOnClickPendingIntent(monthClickIDs[i], pendingIntent);
				}
			}
			for (int i = monthCells.size(); i < 42; i++) {
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(), 0);
				remoteViews.setOnClickPendingIntent(monthClickIDs[i], pendingIntent);
			}

			// 点击上一个月
			Intent intentLastMonth = new Intent("im.ecloud.ecalendar.pro_MONTHWIDGET4x4.LASTMONTH");
			PendingIntent pendingLastMonth = PendingIntent.getBroadcast(context, 0, intentLastMonth, 0);
			remoteViews.setOnClickPendingIntent(R.id.btn_wm_lastMonth, pendingLastMonth);
			// 点击下一个月
			Intent intentNextMonth = new Intent("im.ecloud.ecalendar.pro_MONTHWIDGET4x4.NEXTMONTH");
			PendingIntent pendingNextMonth = PendingIntent.getBroadcast(context, 0, intentNextMonth, 0);
			remoteViews.setOnClickPendingIntent(R.id.btn_wm_nextMonth, pendingNextMonth);
			// 点击快速增加
			Intent intentFastadd = new Intent("im.ecloud.ecalendar.pro_MONTHWIDGET4x4.FASTADD");
			PendingIntent pendingfastadd = PendingIntent.getBroadcast(context, 0, intentFastadd, 0);
			remoteViews.setOnClickPendingIntent(R.id.btn_wm_fastadd, pendingfastadd);

			// 点击搜索
			Intent intentmain = new Intent(context, SearchAllDataActivity.class);
			intentmain.putExtra(TimeMasterActivity.FROM_CLASS_NAME, this.getClass().getName());
			intentmain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			intentmain.setAction("notebook_search" + System.currentTimeMillis());
			PendingIntent pendingintentmain = PendingIntent.getActivity(context, 0, intentmain, 0);
			remoteViews.setOnClickPendingIntent(R.id.btn_wm_search, pendingintentmain);

			// 更新widget
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			new ComponentName(context,MonthWidget4x4.class);
			try {
				// Pushes the finished views to this one widget id; any exception is printed and
				// the widget keeps its previous content.
				appWidgetManager.updateAppWidget(id, remoteViews);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Parses the legacy string form of the SDK level; a value that does not parse returns 0, which
	 * renderWidget treats as below 14.
	 */
	private static int getSdkVersion() {
		int sdkVersion = 0;
		try {
			sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return sdkVersion;
	}
	/**
	 * Launches WidgetDialog only when the pref flag is set; the time-based action gives each
	 * launch a distinct intent.
	 */
	private synchronized void showDialogIfNeeded(Context context){
		if(prefs==null){
			prefs=CalendarPrefs.getInstance(context);
		}
		if(prefs.isWidgetDialogShow()){
			Intent intent=new Intent(context, WidgetDialog.class);
			intent.setAction("widgetdialog"+System.currentTimeMillis());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
