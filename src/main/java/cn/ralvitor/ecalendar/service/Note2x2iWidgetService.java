package cn.ralvitor.ecalendar.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by a tap on a just-configured 2x2 note widget: asks Widget_Note2x2 to draw that widget,
 * which also gives it the tap that opens the note.
 */
public class Note2x2iWidgetService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			Intent update = new Intent("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.WIDGETNOTE2X2.UPDATE");
			update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
					intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -11));
			sendBroadcast(update);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
