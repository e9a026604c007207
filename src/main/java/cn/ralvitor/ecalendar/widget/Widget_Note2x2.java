/*
 * Renders a 2x2 home-screen widget that shows one note chosen for each widget instance, and keeps
 * it redrawn. onUpdate and the global-refresh branch of onReceive never draw directly: they send
 * one update broadcast per widget id, and receiving that broadcast calls updateWidget.
 * updateWidget reads the preference "note"+id, queries the matching event, fills title, content,
 * badges and up to two images into RemoteViews, then wires clicks to the detail and configure
 * activities. Deleting a widget removes its preference, and noteStore and imageLoader are created
 * lazily on first use.
 */
package cn.ralvitor.ecalendar.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.bean.WeatherEvent;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.manager.BitmapMemoryCache;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ImageLoader;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.settings.ConfigureNote2x2Activity;
import cn.ralvitor.ecalendar.tools.notebook.NoteBookDetailActivity;

import im.ecloud.ecalendar.pro.R;

public class Widget_Note2x2 extends AppWidgetProvider {
	/**
	 * Replaced with a fresh RemoteViews on every updateWidget call, so no state carries over
	 * between draws.
	 */
	private RemoteViews views = null;
	/**
	 * Keyed by image path and checked before any decode, so a path already decoded by this
	 * provider instance is not loaded again.
	 */
	private BitmapMemoryCache bitmapCache = new BitmapMemoryCache();
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for(int i : appWidgetIds){
			Intent intent = new Intent("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.WIDGETNOTE2X2.UPDATE");
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, i);
			context.sendBroadcast(intent);
		}
		
	}
	/**
	 * Obtained lazily by whichever branch needs it first.
	 */
	CalendarPrefs noteStore;
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		
		String action = intent.getAction();
		if(action.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)){// 删除
			// The id is parsed from the extra's string form, so a missing extra throws here
			// instead of falling back to a default.
			int appwidgetID=Integer.valueOf(intent.getExtras()
					.get(AppWidgetManager.EXTRA_APPWIDGET_ID).toString());
			if(noteStore == null){
				noteStore = CalendarPrefs.getInstance(context);
			}
			noteStore.removePref("note" + appwidgetID);
		}
		
		// This branch only makes sure noteStore exists and does nothing else.
		if(action.equals("im.ecloud.ecalendar.pro_ACTION_ETOUCH_WIDGETNOTE2X2_STARTDIALOG")){
			if(noteStore == null){
				noteStore = CalendarPrefs.getInstance(context);
			}
			
		}else if(action.equals("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.WIDGETNOTE2X2.UPDATE")){
			// -11 is the fallback for a missing id extra, and in that case the update is skipped.
			int appwidgetID = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -11);
			if(appwidgetID == -11){
				return;
			}
			updateWidget(context, appwidgetID);
		}else if(action.equals("im.ecloud.ecalendar.pro_ACTION_ETOUCH_WIDGETNOTE2X2_STARTSEEDETAIL")){
			int appwidgetID = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -11);
			if(noteStore == null){
				noteStore = CalendarPrefs.getInstance(context);
			}
			String nidSid = noteStore.getStringPref("note" + appwidgetID);
			// With no note saved for this widget it is redrawn, which ends in the deleted-note
			// state; otherwise this branch does nothing further.
			if(TextUtils.isEmpty(nidSid)){
				updateWidget(context, appwidgetID);
				return;
			}
		}else if(action.equals("im.ecloud.ecalendar.pro_CC_ETOUC_CALENDAR_WIDGET_UPDATE") || action.equals("im.ecloud.ecalendar.pro_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED")){
			AppWidgetManager am = AppWidgetManager.getInstance(context);
			// Every placed instance of this provider gets its own update broadcast, so one
			// database change refreshes them all.
			int[] ids = am.getAppWidgetIds(new ComponentName(context, Widget_Note2x2.class));
			
			for (int i : ids) {
				Intent widgetintent = new Intent("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.WIDGETNOTE2X2.UPDATE");
				widgetintent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, i);
				context.sendBroadcast(widgetintent);
			}
		}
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
	private ImageLoader imageLoader;

	/**
	 * 更新 widget 的文字和图像
	 */
	private void updateWidget(Context context, int appWidgetID) {
		views = new RemoteViews(context.getPackageName(),
				R.layout.widget_note_2_2);
		
		if(noteStore == null){
			noteStore = CalendarPrefs.getInstance(context);
		}
		// Defaults kept if parsing fails: background 1, and nID -1, which means the note is looked
		// up by sid.
		int mBgNum = 1;
		int nID = -1;
		String mSID = "";
		String nidSid = noteStore.getStringPref("note" + appWidgetID);
		// 存储格式：首位为背景编号，其余为笔记 id 或 sid
		try{
			// Example: "312" gives background "3" and mSID "12", which is all digits, so nID is
			// 12. "2abcX" gives mSID "abcX", which is trimmed to "abc", and nID stays -1. Because
			// the background parse runs last, a non-digit first character keeps mBgNum at 1 but
			// leaves nID and mSID already set.
			String tempBgNum = nidSid.substring(0, 1);
			mSID = nidSid.substring(1,nidSid.length());
			if(android.text.TextUtils.isDigitsOnly(mSID)){
				nID = Integer.valueOf(mSID);
			}else{
				mSID = mSID.substring(0, mSID.length() - 1);
			}
			mBgNum = Integer.valueOf(tempBgNum);
		}catch(Exception e){
			
		}
		
		// The background drawable is fixed here, and mBgNum is only passed on to the configure
		// activity.
		views.setImageViewResource(R.id.img_widgetnote2x2_bg, R.drawable.widget_note_bg);

		Cursor cursor = null;
		boolean getEvent = false;
		WeatherEvent evt2 = new WeatherEvent();
		// 设置文字
		CalendarDatabase.getInstance(context);
		if(nID != -1){
			cursor = CalendarDatabase.queryActiveEventById(nID);
		}else{
			cursor = CalendarDatabase.queryEventsBySid(mSID);
		}
		
		// getEvent becomes true whenever any row exists, and the cursor is closed on both paths.
		if (cursor != null && cursor.getCount() > 0) {
			getEvent = true;
			if (cursor.moveToFirst()) {
				// Columns are read by fixed position, skipping 9–11 and 17–24, so a change to the
				// query's column order breaks this mapping.
				evt2.id = cursor.getInt(0);
				evt2.serverId = cursor.getString(1);
				evt2.flag = cursor.getInt(2);
				evt2.isSync = cursor.getInt(3);
				evt2.txTime = cursor.getLong(4);
				evt2.lineType = cursor.getInt(5);
				String temp = cursor.getString(6);
				evt2.updateTime = (temp == null) ? "" : temp;
				// Tags and newlines are stripped before unescaping, so "<b>Hi</b>\nthere" becomes
				// "Hithere". This text feeds the content line, not the widget title.
				evt2.title = CalendarUtils.unescapeHtml(evt2.updateTime.replaceAll("(<.*?>)|\n",""));
				evt2.note = cursor.getString(7);
				evt2.catId = cursor.getInt(8);
				evt2.startYear = cursor.getInt(12);
				evt2.startMonth = cursor.getInt(13);
				evt2.startDate = cursor.getInt(14);
				evt2.startHour = cursor.getInt(15);
				evt2.startMinute = cursor.getInt(16);
				evt2.data = cursor.getString(25);
				evt2.otherData = cursor.getString(26);
				evt2.time = cursor.getLong(27);

				evt2.parseWeatherJson(evt2.data);
			}
			cursor.close();
		} else {
			if (cursor != null)
				cursor.close();
		}
		if(getEvent){
			
			int picSize = 0;
			if (evt2.images == null) {
				picSize = 0;
			} else {
				picSize = evt2.images.size();
			}
			String title = "";
			// The widget title comes from the note column.
			if (!TextUtils.isEmpty(evt2.note)) {
				title = CalendarUtils.unescapeHtml(evt2.note);
			}
			// A blank title falls back by attachment mix: pictures only gives picNote, audio only
			// gives voiceNote, and both or neither gives notitleNote.
			if (TextUtils.isEmpty(title)|| TextUtils.isEmpty(title.trim())) {
				if (evt2.audios.size() <= 0 && picSize > 0) {
					title = context.getString(R.string.picNote);
				} else if (evt2.audios.size() > 0 && picSize <= 0) {
					title = context.getString(R.string.voiceNote);
				} else {
					title = context.getString(R.string.notitleNote);
				}
			}
			views.setTextViewText(R.id.tv_widgetnote2x2_title, title);
			
			// 语音标志角标
			if (evt2.audios.size() <= 0) {
				views.setViewVisibility(R.id.tv_widgetnote2x2_voice, View.GONE);
			} else {
				views.setViewVisibility(R.id.tv_widgetnote2x2_voice, View.VISIBLE);
			}
			// 附件角标
			if (evt2.attachments.size() <= 0) {
				views.setViewVisibility(R.id.textView_attachment, View.GONE);
			} else {
				views.setViewVisibility(R.id.textView_attachment, View.VISIBLE);
			}
			// 设置图像
			if (evt2.images == null || evt2.images.size() <= 0) {
				views.setViewVisibility(R.id.img_widgetnote2x2_first, View.GONE);
				views.setViewVisibility(R.id.img_widgetnote2x2_two, View.GONE);
			} else {
				// Every image is decoded and cached, but only indexes 0 and 1 are shown.
				for (int i = 0; i < evt2.images.size(); i++) {
					String path = evt2.images.get(i).path;
					Bitmap b = null;
					b = bitmapCache.get(evt2.images.get(i).path);
					if(b == null){
						if(imageLoader == null){
							imageLoader = new ImageLoader(AppConfig.iconDir);
						}
						// The target width is a third of the screen, e.g. 1080 px gives 360.
						b = imageLoader.loadScaledBitmap(path, context.getResources().getDisplayMetrics().widthPixels/3);
						bitmapCache.put(path,b);
					}
					if (i == 0) {
						views.setViewVisibility(R.id.img_widgetnote2x2_first, View.VISIBLE);;
						views.setImageViewBitmap(R.id.img_widgetnote2x2_first, b);
					} else if(i == 1){
						views.setViewVisibility(R.id.img_widgetnote2x2_two, View.VISIBLE);;
						views.setImageViewBitmap(R.id.img_widgetnote2x2_two, b);
					}
					// A single image hides the second slot, even if an earlier draw had shown it.
					if(evt2.images.size() == 1){
						views.setViewVisibility(R.id.img_widgetnote2x2_two, View.GONE);;
					}
				}
			}
			// 设置内容
			if (TextUtils.isEmpty(evt2.title)) {
				views.setViewVisibility(R.id.tv_widgetnote2x2_content, View.GONE);
			} else{
				views.setViewVisibility(R.id.tv_widgetnote2x2_content, View.VISIBLE);
				views.setTextViewText(R.id.tv_widgetnote2x2_content,evt2.title);
			}
		}else{
			// The note was not found, so deleted-state text replaces the content and all badges
			// and images are hidden.
			views.setTextViewText(R.id.tv_widgetnote2x2_content, context.getString(R.string.widget_note2x2_delete_content));
			views.setViewVisibility(R.id.tv_widgetnote2x2_content, View.VISIBLE);
			views.setViewVisibility(R.id.textView_attachment, View.GONE);
			views.setViewVisibility(R.id.tv_widgetnote2x2_voice, View.GONE);
			views.setTextViewText(
					R.id.tv_widgetnote2x2_title,
					context.getString(R.string.haveDel));
			views.setViewVisibility(R.id.img_widgetnote2x2_first, View.GONE);
			views.setViewVisibility(R.id.img_widgetnote2x2_two, View.GONE);
		}
		
		// A sid is resolved to a numeric id so both click intents carry a note id.
		if(nID == -1){
			CalendarDatabase.getInstance(context);
			nID = CalendarDatabase.findEventIdBySid(mSID);
		}
		
		Intent detailIntent = new Intent(context,NoteBookDetailActivity.class);
		detailIntent.putExtra(TimeMasterActivity.FROM_CLASS_NAME, getClass().getName());
		detailIntent.putExtra("noteId", nID);
		detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A time-based action makes each intent distinct. With request code 0 and no flags,
		// PendingIntent would otherwise reuse an earlier one and keep its old extras.
		detailIntent.setAction("note2x2" + System.currentTimeMillis());
		PendingIntent mainPI = PendingIntent.getActivity(context, 0,
				detailIntent, 0);
		views.setOnClickPendingIntent(R.id.ll_widgetnote2x2_main, mainPI);
		
		Intent dialogIntent = new Intent(context, ConfigureNote2x2Activity.class);
		dialogIntent.putExtra(TimeMasterActivity.FROM_CLASS_NAME, getClass()
				.getName());
		dialogIntent.putExtra("noteId", nID);
		dialogIntent.putExtra("widgetID", appWidgetID);
		// The configure activity receives the widget id and the current background number so it
		// can rewrite this widget's preference.
		dialogIntent.putExtra("bg", mBgNum);
		dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		dialogIntent.setAction("note2x" + System.currentTimeMillis());
		PendingIntent dialogPI = PendingIntent.getActivity(context, 0,dialogIntent, 0);
		views.setOnClickPendingIntent(R.id.bt_widgetnote2x2_set, dialogPI);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		// Failures are printed and dropped, and the widget keeps its previous look.
		try{
			appWidgetManager.updateAppWidget(appWidgetID, views);
		}catch(NullPointerException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
}
