/*
 * Loads the horoscope for one sign and day on a background thread and reports to the activity
 * through its handler. It first copies any cached JSON into the activity's astroBean, then fetches
 * a fresh bean only when the cached one does not match. A fetched bean replaces both astroBean and
 * the cache. Message 1 shows loading, 2 binds astroBean and 3 reports a failure, so astroBean is
 * written on this thread and read later on the main thread.
 */
package cn.ralvitor.ecalendar.tools.astro;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.FortuneBean;
import cn.ralvitor.ecalendar.manager.db.AlarmManagerHelper;
import cn.ralvitor.ecalendar.parser.HoroscopeLoader;

import java.util.Date;

/**
 * 后台加载星座运势
 */
final class AstroDataLoader extends Thread {
	
	final HoroscopeActivity activity;
	final Context context;
	final String date;
	/**
	 * The saved sign name passed by the activity.
	 */
	final String signName;
	
	AstroDataLoader(HoroscopeActivity horoscopeActivity, Context applicationContext, String date, String signName) {
		this.activity = horoscopeActivity;
		this.context = applicationContext;
		this.date = date;
		this.signName = signName;
	}
	
	@Override
	public final void run() {
		HoroscopeLoader loader = new HoroscopeLoader();
		try {
			// Column 2 of the cache row holds the bean's JSON, and only the first row is read.
			Cursor cursor = AlarmManagerHelper.getInstance(context).queryCache("astroBean");
			if (cursor != null && cursor.moveToFirst()) {
				activity.astroBean.fromJson(cursor.getString(2));
			}
			if (cursor != null) {
				cursor.close();
			}
			// Refetch when the cached date differs from today's yyyyMMdd string, when the sign
			// differs ignoring case, or when location no longer matches the service flag (1 for
			// international service, 0 otherwise).
			boolean isRefresh = !activity.astroBean.date.equals(date)
					|| !activity.astroBean.type.toLowerCase().equals(signName.toLowerCase()) 
					|| activity.astroBean.location != (ApplicationManager.internationalService?1:0);
			if (isRefresh) {
				activity.handler.sendEmptyMessage(1);
				// If the fetch returns null, the old bean stays and message 2 below still binds
				// it.
				FortuneBean fortuneBean = loader.fetchHoroscope(date, signName);
				if (fortuneBean != null) {
					activity.astroBean = fortuneBean;
					// The old row is deleted before saving, so only one row stays under this key.
					AlarmManagerHelper.deleteCache("astroBean");
					AlarmManagerHelper.saveCache("astroBean", activity.astroBean.toJson(), (new Date()).getTime());
				}
			}
			activity.handler.sendEmptyMessage(2);
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(3);
		}
		
	}
	
}
