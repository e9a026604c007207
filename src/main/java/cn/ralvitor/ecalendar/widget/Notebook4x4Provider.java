/*
 * Draws a 4x4 home-screen notebook widget that lists one month's notes. Most broadcasts end in
 * updateMonthWidgets, which saves the year and month to CalendarPrefs and then rebuilds the views
 * for every placed instance. Each instance has a style string, stored under "widget"+id, that
 * picks its background drawables. The previous and next arrows read the saved year and month back,
 * so they rely on updateMonthWidgets having stored them first. List rows come from
 * Notebook4x4Service through a remote adapter, and row taps return here as actionClickItem
 * broadcasts that open the note detail screen.
 */
package cn.ralvitor.ecalendar.widget;

import android.annotation.TargetApi;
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
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.notebook.AddEditNoteActivity;
import cn.ralvitor.ecalendar.tools.notebook.NoteBookDetailActivity;
import cn.ralvitor.ecalendar.tools.search.SearchAllDataActivity;

import im.ecloud.ecalendar.pro.R;

import java.util.Calendar;

/** 
 * 记事薄widget
 */
public class Notebook4x4Provider extends AppWidgetProvider {

	/**
	 * onReceive matches these action strings; actionNext, actionLast and actionClickItem are also
	 * the actions of pending intents built in updateMonthWidgets.
	 */
	public static String actionNext="im.ecloud.ecalendar.pro_com.example.android.notebooklistwidget.CLICK.NEXT";
	public static String actionLast = "im.ecloud.ecalendar.pro_com.example.android.notebooklistwidget.CLICK.LAST";
	public static String actionClickItem="im.ecloud.ecalendar.pro_com.example.android.notebooklistwidget.CLICKITEM";
	public static String actionDialog="im.ecloud.ecalendar.pro_com.example.android.notebooklistwidget.DIALOG";

	/**
	 * A receiver instance can be fresh on each broadcast, so every path that uses this field
	 * fetches it first if it is still null.
	 */
	private CalendarPrefs widgetData;
	/**
	 * Built anew on each updateMonthWidgets call, then reused for every instance in that call's
	 * loop, so a setting left unchanged in one pass carries over to the next.
	 */
	private RemoteViews remoteViews;

	
	private SettingsManager widgetCache;
    
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
	    int[] appWidgetIds) {
    	Calendar cl = Calendar.getInstance();
        // Each updateMonthWidgets call already redraws every instance, so this loop repeats that
        // full redraw once per id.
        for(int i = 0; i<appWidgetIds.length; i++){
			Calendar c=Calendar.getInstance();
			int mYear = c.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, and updateMonthWidgets expects 1 to 12.
			int mMonth = c.get(Calendar.MONTH) + 1;
			updateMonthWidgets(context, mYear,mMonth);
        }
        if ( widgetData == null ) {
			widgetData = CalendarPrefs.getInstance(context);
		}
       super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
    
    
    @Override
    public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
			// The id extra is read through toString and then parsed, so any boxed number type is
			// accepted. That instance's style string is then removed.
			int appWidgetId = Integer.valueOf(intent.getExtras().get(AppWidgetManager.EXTRA_APPWIDGET_ID).toString());
			if ( widgetData == null ) {
				widgetData = CalendarPrefs.getInstance(context);
			}
			widgetData.removePref("widget"+appWidgetId);
		} else{
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			ComponentName thisAppWidget = new ComponentName(context, Notebook4x4Provider.class);
			if (action.equals(Intent.ACTION_USER_PRESENT)){
				int[] appIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, Notebook4x4Provider.class));		
				// The unlock redraw is skipped when no instance of this widget is placed.
				if (appIds.length <= 0) {
	            	return;
	            }
				Calendar c = Calendar.getInstance();
				int mYear = c.get(Calendar.YEAR);
				int mMonth = c.get(Calendar.MONTH) + 1;
				updateMonthWidgets(context, mYear,mMonth);
				if ( widgetData == null ) {
					widgetData = CalendarPrefs.getInstance(context);
				}
			}else if(action.equals(actionNext)){
				if ( widgetData == null ) {
					widgetData = CalendarPrefs.getInstance(context);
				}	
				// Reads the month last stored by updateMonthWidgets, which is the month now on
				// screen.
				int year = widgetData.getWidgetNotebookYear();
				int month = widgetData.getWidgetNotebookMonth();
				Calendar cl = Calendar.getInstance();
				// The day is pinned to 10, so every month is valid. For example, a stored 2024/12
				// sets December 10, and adding one month gives 2025 and 1.
				cl.set(year, month - 1, 10);
				cl.add(Calendar.MONTH, 1);
				updateMonthWidgets(context, cl.get(Calendar.YEAR),cl.get(Calendar.MONTH) + 1);
			}else if(action.equals(actionLast)){
				if ( widgetData == null ) {
					widgetData = CalendarPrefs.getInstance(context);
				}	
				int year = widgetData.getWidgetNotebookYear();
				int month = widgetData.getWidgetNotebookMonth();
				Calendar cl = Calendar.getInstance();
				cl.set(year, month - 1, 10);
				// Going back works the same way: a stored 2025/1 gives 2024 and 12.
				cl.add(Calendar.MONTH, -1);
				updateMonthWidgets(context, cl.get(Calendar.YEAR),cl.get(Calendar.MONTH) + 1);
			}else if(action.equals("im.ecloud.ecalendar.pro_CC_ETOUCH_ECALENDAR_WIDGET_MONTH_UPDATE") ||
					action.equals("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.FESTIVAL_TASK_HAS_CHANGED")||
					action.equals("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE")||
					action.equals(Intent.ACTION_DATE_CHANGED) || 
					action.equals("im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_TimeChanged") ||
					action.equals("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.AUTO_LOCATION_CHANGED") ||
					action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED) ||
					action.equals("im.ecloud.ecalendar.pro_ACTION_SUISENT_ACTION_CALL_WIDGET_UPDATE") ||
					action.equals(Intent.ACTION_TIME_CHANGED) ||
					action.equals("im.ecloud.ecalendar.pro_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA") ||
					action.equals("im.ecloud.ecalendar.pro_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED")) {//更新为当前月
				// Data, time, weather and location broadcasts all jump the display back to the
				// current month, dropping any month the user navigated to.
				Calendar c=Calendar.getInstance();
				int mYear = c.get(Calendar.YEAR);
				int mMonth = c.get(Calendar.MONTH) + 1;
				updateMonthWidgets(context, mYear,mMonth);
			}
			else if (action.equals(actionDialog)) {
				Calendar cl = Calendar.getInstance();
				int mYear = cl.get(Calendar.YEAR);
				int mMonth = cl.get(Calendar.MONTH)+1;
				updateMonthWidgets(context, mYear, mMonth);
				if ( widgetData == null ) {
					widgetData = CalendarPrefs.getInstance(context);
				}
				// The widget always redraws for the current month, but the dialog opens only when
				// this preference is on.
				boolean isShowDialog = widgetData.isWidgetDialogShow();
				if ( isShowDialog) {
					Intent it_dialog = new Intent(context, WidgetDialog.class);
					it_dialog.setAction("widgetdialog"+System.currentTimeMillis());
					// The activity is started from a receiver context rather than an Activity,
					// which requires NEW_TASK.
					it_dialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(it_dialog);
				}
			}else if(action.equals(actionClickItem)){
		    	Intent i = new Intent(context, NoteBookDetailActivity.class);
		    	// Both ids fall back to -1 when the extra is missing and are passed on unchanged
		    	// as noteId and catid.
		    	int _id = intent.getIntExtra("dataId", -1); 	//获取点击的item的id
		    	int catId = intent.getIntExtra("catId", -1); 
		    	i.putExtra("noteId", _id);
		    	i.putExtra("catid", catId);
		    	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	context.startActivity(i);
		    }
		}
		
		// Runs after the custom handling, so AppWidgetProvider still dispatches the standard
		// actions to onUpdate and the other callbacks.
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
    
	@TargetApi(14)
	private synchronized void updateMonthWidgets(Context context, int mYear,int mMonth) {
		if ( widgetData == null ) {
			widgetData = CalendarPrefs.getInstance(context);
		}	
		widgetData.setWidgetNotebookYearMonth(mYear, mMonth);
		if (widgetCache == null) {
			widgetCache = SettingsManager.getInstance(ApplicationManager.appContext);
		}	
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_notebook4x4);	

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, Notebook4x4Provider.class));
	 	//一个widget对应一个appWidgetId，多个widget对应不同的appWidgetId
		for(int i=0;i<appWidgetIds.length;i++){
			// The first character is the colour ("0" white, "1" black). The rest is an alpha from
			// 0 to 255, scaled to 0 to 100 by integer division. For example, "125" gives
			// 25*100/255 = 9.
			String style = widgetData.getStringPref("widget"+appWidgetIds[i]);//样式
			if(!TextUtils.isEmpty(style)){
				String s = style.substring(0,1);
				String pro = "";
				if(style.length()>1){
					pro = style.substring(1,style.length());
				}
				// Kept when parsing fails. A one-character style such as "1" leaves pro empty,
				// Integer.valueOf throws, and black with 30 draws b_4 and b_3.
				int progress = 30;
				try {
					progress = Integer.valueOf(pro) * 100/255;//透明度
				} catch (Exception e) {
				}
				// Bands are about ten wide: exactly 0, then 1 to 14, 15 to 24, and so on. The
				// outer drawable is always one step above the list drawable. For example, alpha
				// 128 gives 50, which picks w_6 and w_5. White tops out at w_10 and w_9 from 85
				// up; full alpha 255 gives 100.
				if(s.equals("0")){//白色背景
		        	if(progress == 0){
		        		remoteViews.setImageViewResource(R.id.img_notebookWidget_bg, R.drawable.widget_w_1);
		        		remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_0);
		        	}else if(progress >0&&progress<15){
		        		remoteViews.setImageViewResource(R.id.img_notebookWidget_bg, R.drawable.widget_w_2);
		        		remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_w_1);
		        	}else if(14<progress&&progress<25){
		        		remoteViews.setImageViewResource(R.id.img_notebookWidget_bg, R.drawable.widget_w_3);
		        		remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_w_2);
		        	}else if(24<progress&&progress<35){
		        		remoteViews.setImageViewResource(R.id.img_notebookWidget_bg, R.drawable.widget_w_4);
		        		remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_w_3);
		        	}else if(34<progress&&progress<45){
		        		remoteViews.setImageViewResource(R.id.img_notebookWidget_bg, R.drawable.widget_w_5);
		        		remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_w_4);
		        	}else if(44<progress&&progress<55){
		        		remoteViews.setImageViewResource(R.id.img_notebookWidget_bg, R.drawable.widget_w_6);
		        		remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_w_5);
		        	}else if(54<progress&&progress<65){
		        		remoteViews.setImageViewResource(R.id.img_notebookWidget_bg, R.drawable.widget_w_7);
		        		remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_w_6);
		        	}else if(64<progress&&progress<75){
		        		remoteViews.setImageViewResource(R.id.img_notebookWidget_bg, R.drawable.widget_w_8);
		        		remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_w_7);
		        	}else if(74<progress&&progress<85){
		        		remoteViews.setImageViewResource(R.id.img_notebookWidget_bg, R.drawable.widget_w_9);
		        		remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_w_8);
		        	}else if(84<progress&&progress<95){
		        		remoteViews.setImageViewResource(R.id.img_notebookWidget_bg, R.drawable.widget_w_10);
		        		remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_w_9);
		        	}else{
		        		remoteViews.setImageViewResource(R.id.img_notebookWidget_bg, R.drawable.widget_w_10);
		        		remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_w_9);
		        	}
				}else if(s.equals("1")){//黑色背景
					if(progress == 0){
						remoteViews.setImageViewResource(R.id.img_notebookWidget_bg, R.drawable.widget_b_1);
						remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_0);
					}else if(progress >0&&progress<15){
						remoteViews.setImageViewResource(R.id.img_notebookWidget_bg, R.drawable.widget_b_2);
						remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_b_1);
					}else if(14<progress&&progress<25){
						remoteViews.setImageViewResource(R.id.img_notebookWidget_bg, R.drawable.widget_b_3);
						remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_b_2);
					}else if(24<progress&&progress<35){
						remoteViews.setImageViewResource(R.id.img_notebookWidget_bg, R.drawable.widget_b_4);
						remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_b_3);
					}else if(34<progress&&progress<45){
						remoteViews.setImageViewResource(R.id.img_notebookWidget_bg, R.drawable.widget_b_5);
						remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_b_4);
					}else if(44<progress&&progress<55){
						remoteViews.setImageViewResource(R.id.img_notebookWidget_bg, R.drawable.widget_b_6);
						remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_b_5);
					}else if(54<progress&&progress<65){
						remoteViews.setImageViewResource(R.id.img_notebookWidget_bg, R.drawable.widget_b_7);
						remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_b_6);
					}else if(64<progress&&progress<75){
						remoteViews.setImageViewResource(R.id.img_notebookWidget_bg, R.drawable.widget_b_8);
						remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_b_7);
					}else if(74<progress&&progress<85){
						remoteViews.setImageViewResource(R.id.img_notebookWidget_bg, R.drawable.widget_b_9);
						remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_b_8);
					}else{
						remoteViews.setImageViewResource(R.id.img_notebookWidget_bg, R.drawable.widget_b_10);
						remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_b_9);
					}
				}	
			}else{//没有设置widget，自动填充
				// The default "125" is stored here and drawn as the parsing branch draws it: black
				// with progress 9 picks b_2 and b_1.
				remoteViews.setImageViewResource(R.id.img_notebookWidget_bg, R.drawable.widget_b_2);//默认设置为	"125"	
				remoteViews.setImageViewResource(R.id.img_lv_bg, R.drawable.widget_b_1);
				String s = "1" + "25";
				widgetData.putStringPref("widget"+appWidgetIds[i], s);
			}
			remoteViews.setTextViewText(R.id.tv_wm_month,mYear+"."+CalendarUtils.formatTwoDigits(mMonth));//设置yearMonth	

			Intent intent = new Intent(context, Notebook4x4Service.class);
        	// The month to list reaches the row factory as extras on this service intent.
        	intent.putExtra("year", mYear);
        	intent.putExtra("month", mMonth);
	    	// The data URI is set before the widget id is added, so it encodes year and month but
	    	// not the id. Intent equality ignores extras, so this URI keeps intents for different
	    	// months distinct when the service matches them to list factories.
	    	intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
	    	intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);

	    	remoteViews.setRemoteAdapter(R.id.lv_widget_notebook, intent);	
	    	remoteViews.setEmptyView(R.id.lv_widget_notebook, R.id.empty_view);//列表为空时显示empty_view

	    	Intent onItemClick = new Intent(context, Notebook4x4Provider.class);
	    	onItemClick.setAction(actionClickItem);
	    	onItemClick.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
	    	// Here the id is added before toUri, so each instance gets a distinct template. With
	    	// FLAG_UPDATE_CURRENT, instances do not overwrite each other's PendingIntent.
	    	onItemClick.setData(Uri.parse(onItemClick.toUri(Intent.URI_INTENT_SCHEME)));
	    	onItemClick.putExtra(TimeMasterActivity.FROM_CLASS_NAME,this.getClass().getName());
            // The rows must supply their own dataId and catId, which the actionClickItem branch of
            // onReceive reads.
            PendingIntent onClickPendingIntent = PendingIntent.getBroadcast(context, 0, onItemClick, PendingIntent.FLAG_UPDATE_CURRENT);  
            remoteViews.setPendingIntentTemplate(R.id.lv_widget_notebook, onClickPendingIntent);
            
			Intent intent3 = new Intent(context, AddEditNoteActivity.class);
			intent3.putExtra(TimeMasterActivity.FROM_CLASS_NAME,this.getClass().getName());
			intent3.setAction("notebook widget fast add");
		    PendingIntent pending3 = PendingIntent.getActivity(context, 0, intent3, 0);
		    remoteViews.setOnClickPendingIntent(R.id.btn_notebookWidget_add, pending3);
		    
		    Intent intent5 = new Intent(context, SearchAllDataActivity.class);
			intent5.putExtra(TimeMasterActivity.FROM_CLASS_NAME,this.getClass().getName());
			intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The timestamped action makes this intent differ from earlier ones, so getActivity
			// with flags 0 creates a new PendingIntent instead of returning an older match.
			intent5.setAction("notebook_search"+System.currentTimeMillis());
		    PendingIntent pending5 = PendingIntent.getActivity(context, 0, intent5, 0);
		    remoteViews.setOnClickPendingIntent(R.id.btn_notebookWidget_search, pending5);
	       
		   //日期切换//上个月
		    PendingIntent pending6 = PendingIntent.getBroadcast(context, 0,new Intent(actionLast), 0);
		    // The arrows send bare action broadcasts with no extras. onReceive works out the
		    // target month from the stored preferences.
		    remoteViews.setOnClickPendingIntent(R.id.btn_wm_lastMonth, pending6);
		    //日期切换//下个月
		    PendingIntent pending7 = PendingIntent.getBroadcast(context, 0,new Intent(actionNext), 0);
		    remoteViews.setOnClickPendingIntent(R.id.btn_wm_nextMonth, pending7);
	
		     try {
		     	// Pushing the views first and then notifying the list makes the factory reload its
		     	// rows for the new month. Any exception is printed and the loop moves on to the
		     	// next instance.
		     	appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
		     	appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds[i], R.id.lv_widget_notebook);
		     } catch (NullPointerException e) {
		    	 e.printStackTrace();
		     } catch (Exception e) {
	            e.printStackTrace();
	         }
		}
    }

}
