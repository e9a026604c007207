/*
 * Drives a home-screen widget that lists one month of agenda entries, with buttons for the
 * previous and next month, quick add and search. Every redraw goes through updateWidgetViews. It
 * saves the shown year and month in CalendarPrefs, then builds views for each placed instance with
 * that instance's background, the month header, a list adapter intent for MyDay4x4Service and the
 * click intents. onReceive routes broadcasts: the month buttons step from the saved year and
 * month, many refresh actions reset to today, and row clicks open detail screens using extras
 * carried by the clicked row. The static systemEvents list is read by row position when a system
 * calendar row is tapped.
 */
package cn.ralvitor.ecalendar.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.search.SearchAllDataActivity;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.tools.task.activity.SystemDetailNewVisionActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailNewVisionActivity;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Calendar;

public class MyDay4x4Provider extends AppWidgetProvider {
    /**
     * Rebuilt from the layout at the start of every updateWidgetViews call and then reused for
     * each instance in that loop, so image actions set for one instance stay on it for the next
     * unless overwritten.
     */
    RemoteViews remoteViews;
    /**
     * Fetched lazily wherever it is first needed; it holds the shown year and month, the dialog
     * flag and one "widget" + id string per instance with its background choice and alpha.
     */
    CalendarPrefs widgetPreferences;
    SettingsManager dataManager;

    /**
     * Actions of the broadcasts this provider sends to itself, for the previous and next month
     * buttons, list row clicks and the dialog request, all handled in onReceive.
     */
    public static String nextAction = "im.ecloud.ecalendar.pro" + "_com.example.android.weatherlistwidget.CLICK.NEXT";
    public static String lastAction = "im.ecloud.ecalendar.pro" + "_com.example.android.weatherlistwidget.CLICK.LAST";
    public static String clickItemAction = "im.ecloud.ecalendar.pro" + "_com.example.android.weatherlistwidget.CLICKITEM";
    public static String dialogAction="im.ecloud.ecalendar.pro" + "_com.example.android.weatherlistwidget.DIALOG";

    /**
     * Static and shared; a tapped system calendar row's "position" extra indexes into it, so its
     * order has to match the rows in the list.
     */
    public static ArrayList<SystemCalendarEvent> systemEvents = new ArrayList<SystemCalendarEvent>();

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Calendar.getInstance();
        // Each updateWidgetViews call already redraws every placed instance at the current month,
        // so the length of appWidgetIds only sets how many times that happens.
        for (int i = 0; i < appWidgetIds.length; i++) {
            Calendar calendar1 = Calendar.getInstance();
            int year_now = calendar1.get(Calendar.YEAR);
            int month_now = calendar1.get(Calendar.MONTH) + 1;
            updateWidgetViews(context, year_now, month_now);
        }

        if (widgetPreferences == null)
            widgetPreferences = CalendarPrefs.getInstance(context);

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
            // The deleted instance's id is read from the extras as text and parsed; only that
            // instance's background string is removed, while the shared year and month stay.
            int id = Integer.valueOf(intent.getExtras().get(AppWidgetManager.EXTRA_APPWIDGET_ID).toString());
            if (widgetPreferences == null)
                widgetPreferences = CalendarPrefs.getInstance(context);
            widgetPreferences.removePref("widget" + id);
        } else {
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            ComponentName componentWeatherListWidget = new ComponentName(context, MyDay4x4Provider.class);
            if (action.equals(Intent.ACTION_USER_PRESENT)) {
                int[] appWidgetIds = widgetManager.getAppWidgetIds(componentWeatherListWidget);
                // Unlocking the screen redraws at today's month, but only when at least one
                // instance is placed.
                if (appWidgetIds.length <= 0)
                    return;
                Calendar calendar = Calendar.getInstance();
                updateWidgetViews(context, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
                if (widgetPreferences == null)
                    widgetPreferences = CalendarPrefs.getInstance(context);

            } else if (action.equals(nextAction)) {
                Calendar calendar;
                if (widgetPreferences == null)
                    widgetPreferences = CalendarPrefs.getInstance(context);
                // Steps from the month the widget last showed, which updateWidgetViews saved, not
                // from today.
                int mYear = widgetPreferences.getWidgetMyDayYear();
                int mMonth = widgetPreferences.getWidgetMyDayMonth();
                calendar = Calendar.getInstance();
                // Day 10 exists in every month, so this set never rolls over. Example: stored
                // month 12 of year Y becomes index 11, adding one gives year Y+1 at index 0, so
                // month 1 is drawn.
                calendar.set(mYear, mMonth - 1, 10);
                calendar.add(Calendar.MONTH, 1);

                updateWidgetViews(context, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
            } else if (action.equals(lastAction)) {
                if (widgetPreferences == null)
                    widgetPreferences = CalendarPrefs.getInstance(context);
                int mYear = widgetPreferences.getWidgetMyDayYear();
                int mMonth = widgetPreferences.getWidgetMyDayMonth();
                Calendar calendar = Calendar.getInstance();
                // Today's year and zero-based month, compared below with the target so the widget
                // never moves earlier than the current month.
                int YEAR = calendar.get(calendar.YEAR);
                int MONTH = calendar.get(calendar.MONTH);
                calendar.set(mYear, mMonth - 1, 10);
                calendar.add(Calendar.MONTH, -1);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int year_1 = calendar.get(calendar.YEAR);
                int month_1 = calendar.get(calendar.MONTH);

                // Example: today is at month index 4 of year Y. From stored month 5 of Y, stepping
                // back gives index 3, which is below 4, so a toast is shown and nothing is
                // redrawn. From stored month 6 it gives index 4, and the redraw happens. A later
                // year always redraws.
                if (year_1 < YEAR) {
                    CalendarUtils.showToast(context, context.getString(R.string.last_month_toast));
                } else if (year_1 == YEAR) {
                    if (month_1 < MONTH) {
                        CalendarUtils.showToast(context, context.getString(R.string.last_month_toast));
                    } else {
                        updateWidgetViews(context, year, month);
                    }
                } else {
                    updateWidgetViews(context, year, month);
                }


            } else if (action.equals("im.ecloud.ecalendar.pro_CC_ETOUCH_ECALENDAR_WIDGET_MONTH_UPDATE") || action.equals("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.FESTIVAL_TASK_HAS_CHANGED")
                    || action.equals("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE") || action.equals(Intent.ACTION_DATE_CHANGED)
                    || action.equals("im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_TimeChanged") || action.equals("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.AUTO_LOCATION_CHANGED")
                    || action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED) || action.equals("im.ecloud.ecalendar.pro_ACTION_SUISENT_ACTION_CALL_WIDGET_UPDATE")
                    || action.equals(Intent.ACTION_TIME_CHANGED) || action.equals("im.ecloud.ecalendar.pro_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA")
                    || action.equals("im.ecloud.ecalendar.pro_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED") || action.equals("im.ecloud.ecalendar.pro_ACTION_ETOUCH_WIDGET_SCREEN_ON")
                    ) {
                // Any of these refresh actions redraws at today's month, so the widget also leaves
                // whatever month the user had browsed to.
                Calendar calendar = Calendar.getInstance();
                updateWidgetViews(context, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
            } else if (action.equals(dialogAction)) {
                Calendar calendar = Calendar.getInstance();
                updateWidgetViews(context, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
                if (widgetPreferences == null)
                    widgetPreferences = CalendarPrefs.getInstance(context);

                // The redraw above happens whether or not the dialog opens.
                if (widgetPreferences.isWidgetDialogShow()) {
                    Intent it = new Intent(context, WidgetDialog.class);
                    // Adding the current time makes the action string of each launch intent
                    // unique.
                    it.setAction("widgetdialog" + System.currentTimeMillis());
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                }
            } else if (action.equals(clickItemAction)) {// 点击item
                // The template set in updateWidgetViews carries only the widget id, so these row
                // extras have to come from the clicked row; type -1 or any type other than 1 does
                // nothing.
                int type = intent.getIntExtra("type", -1);
                switch (type) {
                    case 1:
                        // lineType 3 and 8 open an entry's detail page and 2 opens the main
                        // activity for that data id; other values, including the -100 default, do
                        // nothing.
                        int lineType = intent.getIntExtra("lineType", -100);
                        int _id = 0;
                        switch (lineType) {
                            case 3:
                            case 8:
                                int normalYear = intent.getIntExtra("normalYear", 0);
                                int normalMonth = intent.getIntExtra("normalMonth", 0);
                                int normalDate = intent.getIntExtra("normalDate", 0);
                                int calendarId = intent.getIntExtra("dataId", -100);
                                boolean isSysCal = intent.getBooleanExtra("isSysCalendar", false);

                                Intent int_to_detail = null;
                                if (isSysCal) {
                                    int_to_detail = new Intent(context, SystemDetailNewVisionActivity.class);
                                    int index = intent.getIntExtra("position", -1);
                                    // When the position is not below the list's size, break leaves
                                    // the inner switch and no screen opens. Otherwise the event is
                                    // also stored in AppConfig.systemCalendar before its fields
                                    // are copied into the intent.
                                    if (systemEvents.size() > index) {
                                        AppConfig.systemCalendar = systemEvents.get(index);
                                        int_to_detail.putExtra("startMillis", systemEvents.get(index).startMillis);
                                        int_to_detail.putExtra("id", systemEvents.get(index).id);
                                        int_to_detail.putExtra("color", systemEvents.get(index).color);
                                        int_to_detail.putExtra("endMillis", systemEvents.get(index).endMillis);
                                        int_to_detail.putExtra("hasAlarm", systemEvents.get(index).hasAlarm);
                                        int_to_detail.putExtra("calendarId", systemEvents.get(index).calendarId);
                                        int_to_detail.putExtra("dtStart", systemEvents.get(index).dtStart);
                                        // dataId here is the row's own "dataId" extra, not the
                                        // event's id.
                                        int_to_detail.putExtra("dataId", calendarId);
                                    } else {
                                        break;
                                    }
                                } else
                                    int_to_detail = TaskDetailNewVisionActivity.buildIntent(context
                                            , calendarId, normalYear, normalMonth, normalDate);

                                // These extras and the new-task flag apply to both detail kinds;
                                // the flag is needed because a receiver's context has no activity
                                // task.
                                int_to_detail.putExtra("isSysCalendar", isSysCal);
                                int_to_detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                int_to_detail.putExtra(TimeMasterActivity.FROM_CLASS_NAME, getClass().getName());
                                context.startActivity(int_to_detail);
                                break;
                            case 2:
                                _id = intent.getIntExtra("dataId", 0);
                                Intent int_to_jieri = new Intent(context, TimeMasterActivity.class);
                                int_to_jieri.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                int_to_jieri.putExtra(TimeMasterActivity.FROM_CLASS_NAME, getClass().getName());
                                int_to_jieri.putExtra("dataId", _id);
                                int_to_jieri.putExtra("openFestivalFromWidget", true);
                                context.startActivity(int_to_jieri);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }

            }
        }
        // super.onReceive runs after the custom handling and dispatches the standard widget
        // actions, such as update and delete, to the callbacks in this class.
        super.onReceive(context, intent);
    }

    /**
     * Restore, enable and disable add nothing to the base behavior; stored "widget" + id strings
     * are not remapped to the new ids.
     */
    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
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
     * Synchronized so that overlapping calls on this instance do not interleave writes to the
     * shared remoteViews and prefs. Saving the year and month first is what lets the month buttons
     * step from the shown month.
     */
    private synchronized void updateWidgetViews(Context context, int _year, int _month) {
        if (widgetPreferences == null)
            widgetPreferences = CalendarPrefs.getInstance(context);
        widgetPreferences.setWidgetMyDayYearMonth(_year, _month);

        if (dataManager == null)
            dataManager = SettingsManager.getInstance(ApplicationManager.appContext);

        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_myday4x4);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentWeatherListWidget = new ComponentName(context, MyDay4x4Provider.class);
        int[] appWidgetIds = widgetManager.getAppWidgetIds(componentWeatherListWidget);
        for (int i = 0; i < appWidgetIds.length; i++) {
            // The first char of this string picks the background set ("0" or "1"); the rest is an
            // alpha value turned into a percent by the * 100 / 255 below.
            String data = widgetPreferences.getStringPref("widget" + appWidgetIds[i]);

            if (!TextUtils.isEmpty(data)) {
                String bg_id = data.substring(0, 1);
                String widgetAlpha = "";
                if (data.length() > 1)
                    widgetAlpha = data.substring(1, data.length());

                // 30 stays when the alpha part is empty or not a number, which lands in the 25 to
                // 34 band. Example: "1200" gives 200 * 100 / 255 = 78 by integer division, so the
                // 75 to 84 band applies.
                int widgetAlphaInt = 30;
                try {
                    widgetAlphaInt = Integer.valueOf(widgetAlpha) * 100 / 255;
                } catch (Exception e) {
                }
                // Bands are ten points wide, 1-14 first, then 15-24 up to 85-94. The list
                // background uses the drawable one step below the main one, and widget_0 at 0. For
                // set "0", a percent of 95 or more gets the same pair as 85-94.
                if (bg_id.equals("0")) {
                    if (widgetAlphaInt == 0) {
                        remoteViews.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_w_1);
                        remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_0);
                    } else if (widgetAlphaInt > 0 && widgetAlphaInt < 15) {
                        remoteViews.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_w_2);
                        remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_w_1);
                    } else if (14 < widgetAlphaInt && widgetAlphaInt < 25) {
                        remoteViews.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_w_3);
                        remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_w_2);
                    } else if (24 < widgetAlphaInt && widgetAlphaInt < 35) {
                        remoteViews.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_w_4);
                        remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_w_3);
                    } else if (34 < widgetAlphaInt && widgetAlphaInt < 45) {
                        remoteViews.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_w_5);
                        remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_w_4);
                    } else if (44 < widgetAlphaInt && widgetAlphaInt < 55) {
                        remoteViews.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_w_6);
                        remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_w_5);
                    } else if (54 < widgetAlphaInt && widgetAlphaInt < 65) {
                        remoteViews.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_w_7);
                        remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_w_6);
                    } else if (64 < widgetAlphaInt && widgetAlphaInt < 75) {
                        remoteViews.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_w_8);
                        remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_w_7);
                    } else if (74 < widgetAlphaInt && widgetAlphaInt < 85) {
                        remoteViews.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_w_9);
                        remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_w_8);
                    } else if (84 < widgetAlphaInt && widgetAlphaInt < 95) {
                        remoteViews.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_w_10);
                        remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_w_9);
                    } else {
                        remoteViews.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_w_10);
                        remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_w_9);
                    }
                } else if (bg_id.equals("1")) {
                    if (widgetAlphaInt == 0) {
                        remoteViews.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_b_1);
                        remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_0);
                    } else if (widgetAlphaInt > 0 && widgetAlphaInt < 15) {
                        remoteViews.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_b_2);
                        remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_b_1);
                    } else if (14 < widgetAlphaInt && widgetAlphaInt < 25) {
                        remoteViews.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_b_3);
                        remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_b_2);
                    } else if (24 < widgetAlphaInt && widgetAlphaInt < 35) {
                        remoteViews.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_b_4);
                        remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_b_3);
                    } else if (34 < widgetAlphaInt && widgetAlphaInt < 45) {
                        remoteViews.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_b_5);
                        remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_b_4);
                    } else if (44 < widgetAlphaInt && widgetAlphaInt < 55) {
                        remoteViews.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_b_6);
                        remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_b_5);
                    } else if (54 < widgetAlphaInt && widgetAlphaInt < 65) {
                        remoteViews.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_b_7);
                        remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_b_6);
                    } else if (64 < widgetAlphaInt && widgetAlphaInt < 75) {
                        remoteViews.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_b_8);
                        remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_b_7);
                    } else if (74 < widgetAlphaInt && widgetAlphaInt < 85) {
                        remoteViews.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_b_9);
                        remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_b_8);
                    } else {
                        remoteViews.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_b_10);
                        remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_b_9);
                    }
                }
            } else {
                // With no pref stored, the images of the default "125" are drawn and "125" is
                // saved. The next redraw then takes the parsing branch.
                remoteViews.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_b_2);
                remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_b_1);
                widgetPreferences.putStringPref("widget" + appWidgetIds[i], "125");
            }

            // The header shows the drawn month, not today's, as the year, a dot and the month from
            // formatTwoDigits.
            remoteViews.setTextViewText(R.id.tv_wm_month, _year + "." + CalendarUtils.formatTwoDigits(_month));

            //set service intent
            Intent serviceIntent = new Intent(context, MyDay4x4Service.class);
            serviceIntent.putExtra("year", _year);
            serviceIntent.putExtra("month", _month);
            // Extras are ignored when the system compares intents, so the year and month are
            // folded into the data URI to make each month's adapter intent distinct; the widget id
            // is added afterwards, so it is not part of that URI.
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            // The list rows come from MyDay4x4Service; when it has none, empty_view is shown
            // instead.
            remoteViews.setRemoteAdapter(R.id.lv_widget_myday, serviceIntent);
            remoteViews.setEmptyView(R.id.lv_widget_myday, R.id.empty_view);

            //点击itme 事件响应intent
            Intent clickItemIntent = new Intent(context, MyDay4x4Provider.class);
            clickItemIntent.setAction(clickItemAction);
            clickItemIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            // Here the id is added before the URI is built, so each instance gets its own
            // broadcast PendingIntent despite the shared request code 0, and FLAG_UPDATE_CURRENT
            // refreshes its extras.
            clickItemIntent.setData(Uri.parse(clickItemIntent.toUri(Intent.URI_INTENT_SCHEME)));
            PendingIntent itemPendingIntent = PendingIntent.getBroadcast(context, 0, clickItemIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setPendingIntentTemplate(R.id.lv_widget_myday, itemPendingIntent);


            //set add button
            Intent fastAddIntent = new Intent(context, AddTaskActivity.class);
            fastAddIntent.putExtra(TimeMasterActivity.FROM_CLASS_NAME, getClass().getName());
            fastAddIntent.setAction("agenda widget fast add");
            // With flag 0 and a fixed action, an existing matching PendingIntent is reused as it
            // is.
            PendingIntent pendingAddIntent = PendingIntent.getActivity(context, 0, fastAddIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.btn_mydayWidget_add, pendingAddIntent);

            //set search button
            Intent searchIntent = new Intent(context, SearchAllDataActivity.class);
            searchIntent.putExtra(TimeMasterActivity.FROM_CLASS_NAME, getClass().getName());
            searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The time in the action makes every redraw create a new search PendingIntent.
            searchIntent.setAction("weather_search" + System.currentTimeMillis());
            PendingIntent pendingSearchIntent = PendingIntent.getActivity(context, 0, searchIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.btn_mydayWidget_search, pendingSearchIntent);
            //click up and next turned button
            PendingIntent lastPendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(lastAction), 0);
            remoteViews.setOnClickPendingIntent(R.id.btn_wm_lastMonth, lastPendingIntent);
            PendingIntent nextPendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(nextAction), 0);
            remoteViews.setOnClickPendingIntent(R.id.btn_wm_nextMonth, nextPendingIntent);

            try {
                // updateAppWidget pushes the new views, and notifyAppWidgetViewDataChanged then
                // makes the list reload its rows, which brings in the new month's entries.
                // Failures are printed, and the loop goes on to the next instance.
                widgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
                widgetManager.notifyAppWidgetViewDataChanged(appWidgetIds[i], R.id.lv_widget_myday);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
