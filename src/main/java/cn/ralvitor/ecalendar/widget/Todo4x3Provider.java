package cn.ralvitor.ecalendar.widget;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.SplashActivity;
import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.bean.LightEventBean;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.tools.search.SearchAllDataActivity;
import cn.ralvitor.ecalendar.tools.todo.AddEditTodoActivity;

import im.ecloud.ecalendar.pro.R;

public class Todo4x3Provider extends AppWidgetProvider {
    /**
     * Action carried by the list's click template; row fill-in intents add the extras that the
     * clickItemAction branch of onReceive reads.
     */
    public static String clickItemAction = "im.ecloud.ecalendar.pro_com.example.android.todo4x3.CLICKITEM";
    /**
     * Broadcast action that refreshes the widget and then opens WidgetDialog when the preference
     * allows it.
     */
    public static String dialogAction = "im.ecloud.ecalendar.pro_com.example.android.todo4x3.DIALOG";

    /**
     * Created lazily on first need by onUpdate, onReceive or updateViews; holds the per-instance
     * "widget"+id appearance strings.
     */
    CalendarPrefs settings;
    CalendarDatabase todoManager;

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // updateViews redraws every placed instance on each call, not only appWidgetIds[i].
        for (int i = 0; i < appWidgetIds.length; i++) {
            updateViews(context);
        }
        if (settings == null)
            settings = CalendarPrefs.getInstance(context);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppWidgetManager mWidgetManager;
        // The id arrives as an extra of unknown boxed type, so it is turned into a string and
        // parsed; removing the preference means a reused id falls back to the default appearance
        // in updateViews.
        if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
            Bundle bundle = intent.getExtras();
            int appWidgetId = Integer.valueOf(bundle.get(AppWidgetManager.EXTRA_APPWIDGET_ID).toString());
            if (settings == null)
                settings = CalendarPrefs.getInstance(context);
            settings.removePref("widget" + appWidgetId);
        } else {
            mWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName mComponentName = new ComponentName(context, Todo4x3Provider.class);
            if (action.equals(Intent.ACTION_USER_PRESENT)) {
                int[] appWIds = mWidgetManager.getAppWidgetIds(mComponentName);
                // Skip the refresh when no instance of this widget is placed.
                if (appWIds.length <= 0)
                    return;
                updateViews(context);
            } else if (action.equals("im.ecloud.ecalendar.pro_CC_ETOUCH_ECALENDAR_WIDGET_MONTH_UPDATE")
                    || action.equals("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.FESTIVAL_TASK_HAS_CHANGED") || action.equals("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE")
                    || action.equals(Intent.ACTION_DATE_CHANGED) || action.equals("im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_TimeChanged")
                    || action.equals("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.AUTO_LOCATION_CHANGED")
                    || action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED) || action.equals("im.ecloud.ecalendar.pro_ACTION_SUISENT_ACTION_CALL_WIDGET_UPDATE")
                    || action.equals("im.ecloud.ecalendar.pro_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA")
                    || action.equals("im.ecloud.ecalendar.pro_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED")) {
                // Any of these app or system change broadcasts only triggers a full redraw.
                updateViews(context);
            } else if (action.equals(dialogAction)) {
                updateViews(context);
                if (settings == null)
                    settings = CalendarPrefs.getInstance(context);
                if (settings.isWidgetDialogShow()) {
                    Intent mintent = new Intent(context, WidgetDialog.class);
                    // Appending the current time gives each launch a different action.
                    mintent.setAction("widgetdialog" + System.currentTimeMillis());
                    mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mintent);
                }

            } else if (action.equals(clickItemAction)) {
                // Defaults mark missing extras: type -1 matches no case, and dataId -100 makes
                // every case do nothing.
                int type = intent.getIntExtra("type", -1);
                int mDataId = intent.getIntExtra("dataId", -100);
                LightEventBean entryWidget = new LightEventBean();
                switch (type) {
                    case 0:
                        if (mDataId != -100) {
                            String result = intent.getStringExtra("data");
                            entryWidget.fromJson(result);
                            // Toggles the flag, so any nonzero isDone becomes 0 and 0 becomes 1;
                            // the re-serialised JSON is written back under the same id and the
                            // list is redrawn.
                            entryWidget.isDone = (entryWidget.isDone != 0 ? 0 : 1);
                            entryWidget.data = entryWidget.toJson();
                            todoManager = CalendarDatabase.getInstance(context);
                            CalendarDatabase.updateEventData( mDataId, entryWidget.data);
                            updateViews(context);
                        }
                        break;
                    case 1: {
                        Intent intentView = null;
                        if (mDataId != -100) {
                            intentView = new Intent(context, AddEditTodoActivity.class);
                            // The "edit" suffix separates this launch from the add button, which
                            // passes the bare class name.
                            intentView.putExtra(TimeMasterActivity.FROM_CLASS_NAME, this.getClass().getName() + "edit");
                            intentView.putExtra("id", mDataId);
                            intentView.putExtra("sub_catid", 4001);
                            intentView.putExtra("catId", intent.getIntExtra("catid", -1));
                            intentView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intentView);
                        }
                    }
                    break;
                    case 2:
                        if (mDataId != -100) {
                            String result = intent.getStringExtra("data");
                            entryWidget.fromJson(result);
                            // Same toggle as case 0, applied to star.
                            entryWidget.star = (entryWidget.star != 0 ? 0 : 1);
                            entryWidget.data = entryWidget.toJson();
                            todoManager = CalendarDatabase.getInstance(context);
                            CalendarDatabase.updateEventData( mDataId, entryWidget.data);
                            updateViews(context);
                        }
                        break;
                }
            }
        }
        // Lets AppWidgetProvider still dispatch standard broadcasts such as APPWIDGET_UPDATE to
        // onUpdate; the deletion branch also reaches here.
        super.onReceive(context, intent);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private synchronized void updateViews(Context context) {
        if (cache == null)
            cache = SettingsManager.getInstance(ApplicationManager.context);
        views = new RemoteViews(context.getPackageName(), R.layout.widget_todo4x3);
        AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWIds = mAppWidgetManager.getAppWidgetIds(new ComponentName(context, Todo4x3Provider.class));

        for (int i = 0; i < appWIds.length; i++) {
            if (settings == null)
                settings = CalendarPrefs.getInstance(context);
            // Stored as a theme digit followed by alpha digits; a missing or empty entry takes the
            // else branch, which applies defaults and stores "125".
            String paid = settings.getStringPref("widget" + appWIds[i]);
            if (!TextUtils.isEmpty(paid)) {
                // first character is the theme, the rest the background alpha (0-255)
                String t = paid.substring(0, 1);
                String alp = "";
                if (paid.length() > 1) {
                    alp = paid.substring(1, paid.length());
                }
                // Converts alpha 0-255 to a 0-100 percent by integer division, e.g. 191 gives
                // 19100/255 = 74; if alp is empty or not a number, parsing throws and a stays 30.
                int a = 30;
                try {
                    a = Integer.valueOf(alp) * 100 / 255;
                } catch (Exception e) {
                }

                // Theme 0 uses the w_ drawables and theme 1 the b_ ones; each band of about ten
                // percent picks one step, with the list background one step below the header, and
                // any other theme digit sets no background.
                if (t.equals("0")) {
                    if (a == 0) {
                        views.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_w_1);
                        views.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_0);
                    } else if (a > 0 && a < 15) {
                        views.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_w_2);
                        views.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_w_1);
                    } else if ((14 < a) && (a < 25)) {
                        views.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_w_3);
                        views.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_w_2);
                    } else if ((24 < a) && (a < 35)) {
                        views.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_w_4);
                        views.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_w_3);
                    } else if ((34 < a) && (a < 45)) {
                        views.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_w_5);
                        views.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_w_4);
                    } else if ((44 < a) && (a < 55)) {
                        views.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_w_6);
                        views.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_w_5);
                    } else if ((54 < a) && (a < 65)) {
                        views.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_w_7);
                        views.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_w_6);
                    } else if ((64 < a) && (a < 75)) {
                        views.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_w_8);
                        views.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_w_7);
                    } else if ((74 < a) && (a < 85)) {
                        views.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_w_9);
                        views.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_w_8);
                    } else if ((84 < a) && (a < 95)) {
                        views.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_w_10);
                        views.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_w_9);
                    } else {
                        // The else catches a of 95 or more, e.g. alpha 255 gives 100, and reuses
                        // the top step.
                        views.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_w_10);
                        views.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_w_9);
                    }
                } else if (t.equals("1")) {
                    if (a == 0) {
                        views.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_b_1);
                        views.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_0);
                    } else if (a > 0 && a < 15) {
                        views.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_b_2);
                        views.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_b_1);
                    } else if ((14 < a) && (a < 25)) {
                        views.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_b_3);
                        views.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_b_2);
                    } else if ((24 < a) && (a < 35)) {
                        views.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_b_4);
                        views.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_b_3);
                    } else if ((34 < a) && (a < 45)) {
                        views.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_b_5);
                        views.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_b_4);
                    } else if ((44 < a) && (a < 55)) {
                        views.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_b_6);
                        views.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_b_5);
                    } else if ((54 < a) && (a < 65)) {
                        views.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_b_7);
                        views.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_b_6);
                    } else if ((64 < a) && (a < 75)) {
                        views.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_b_8);
                        views.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_b_7);
                    } else if ((74 < a) && (a < 85)) {
                        views.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_b_9);
                        views.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_b_8);
                    } else {
                        // For theme 1 the top step already covers a of 85 or more.
                        views.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_b_10);
                        views.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_b_9);
                    }
                }
            } else {
                // Matches the stored "125": theme 1, alpha 25, and 25*100/255 = 9 falls in the
                // 1-14 band, which picks these same two drawables on later refreshes.
                views.setImageViewResource(R.id.img_mydayWidget_bg, R.drawable.widget_b_2);
                views.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_b_1);
                settings.putStringPref("widget" + appWIds[i], "125");
            }

            Intent serviceIntent = new Intent(context, Todo4x3Service.class);
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWIds[i]);
            views.setRemoteAdapter(R.id.lv_widget_myday, serviceIntent);
            views.setEmptyView(R.id.lv_widget_myday, R.id.empty_view);
            Intent intent_ca = new Intent(context, Todo4x3Provider.class);
            intent_ca.setAction(clickItemAction);
            intent_ca.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWIds[i]);
            // Encoding the intent, including the instance id extra, into its data makes the
            // template PendingIntent distinct for each instance, since PendingIntent matching
            // ignores extras; FLAG_UPDATE_CURRENT refreshes the extras of a match.
            intent_ca.setData(Uri.parse(intent_ca.toUri(Intent.URI_INTENT_SCHEME)));
            PendingIntent pendingIntent_c = PendingIntent.getBroadcast(context, 0, intent_ca, PendingIntent.FLAG_UPDATE_CURRENT);
            //模板，用以打开各按键行为
            views.setPendingIntentTemplate(R.id.lv_widget_myday, pendingIntent_c);

            Intent add_y = new Intent(context, AddEditTodoActivity.class);
            add_y.putExtra(TimeMasterActivity.FROM_CLASS_NAME, this.getClass().getName());
            PendingIntent add_year = PendingIntent.getActivity(context, 0, add_y, 0);
            views.setOnClickPendingIntent(R.id.btn_mydayWidget_add, add_year);

            Intent search_y = new Intent(context, SearchAllDataActivity.class);
            search_y.putExtra(TimeMasterActivity.FROM_CLASS_NAME, this.getClass().getName());
            search_y.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The time-stamped action stops this PendingIntent from matching earlier ones, so a
            // new one is created instead of reusing a match.
            search_y.setAction("weather_search" + System.currentTimeMillis());
            PendingIntent search_year = PendingIntent.getActivity(context, 0, search_y, 0);
            views.setOnClickPendingIntent(R.id.btn_mydayWidget_search, search_year);

            Intent date_y = new Intent(context, SplashActivity.class);
            date_y.putExtra(TimeMasterActivity.FROM_CLASS_NAME, this.getClass().getName());
            date_y.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent date_year = PendingIntent.getActivity(context, 0, date_y, 0);
            views.setOnClickPendingIntent(R.id.tv_mydayWidget_date, date_year);

            // A failure for one instance is logged and the loop moves on to the next;
            // notifyAppWidgetViewDataChanged makes the list query its factory again.
            try {
                mAppWidgetManager.updateAppWidget(appWIds[i], views);
                mAppWidgetManager.notifyAppWidgetViewDataChanged(appWIds[i], R.id.lv_widget_myday);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilt on each updateViews call and shared by all instances within that call.
     */
    RemoteViews views;
    SettingsManager cache;
}
