package cn.ralvitor.ecalendar.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.holder.DataChangedEvent;
import cn.ralvitor.ecalendar.service.NoticeManager;

import de.greenrobot.event.EventBus;

/**
 * 更新小插件，记事页面数据的消息调度
 *
 */
public final class ReminderManager {

	/**
	 * Holds the application context, so it outlives any single Activity.
	 */
	private static ReminderManager instance = null;
	/**
	 * 处理消息的Handler
	 */
	private Handler handler = new RefreshHandler(this);
	Context appContext;

	public static ReminderManager getInstance(Context context) {
		if (instance == null) {
			instance = new ReminderManager(context);
		}
		return instance;
	}

	private ReminderManager(Context c) {
		appContext = c.getApplicationContext();
	}

	/**
	 * 发送刷新的消息
	 */
	public final void scheduleAlarm(int msgId, int flag, int lineType, int subCatId) {
		scheduleAlarmWithTag(msgId, flag, lineType, subCatId, "");
	}

	/**
	 * The event is always posted first; a null or empty tag uses the DataChangedEvent(0) form. Then:
	 * lineType 1 only broadcasts; subCatId 5001 refreshes and cancels the alarm (unless msgId is -1) and
	 * queues message 1 after 1500 ms; anything else queues message 0 after 2500 ms with flag as
	 * arg1 and msgId as arg2. Removing the pending message first collapses a burst of calls into
	 * the last one.
	 */
	public final void scheduleAlarmWithTag(int msgId, int flag, int lineType, int subCatId, String tag) {

		if (TextUtils.isEmpty(tag)) {
			DataChangedEvent event = new DataChangedEvent(0);
			event.setData(msgId, flag, lineType, subCatId);
			EventBus.getDefault().post(event);
		} else {
			DataChangedEvent event = new DataChangedEvent(tag);
			event.setData(msgId, flag, lineType, subCatId);
			EventBus.getDefault().post(event);
		}

		if (lineType == 1) {
			appContext.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED"));
		} else if (subCatId == 5001) {
			if (msgId != -1) {
				NoticeManager.getInstance();
				NoticeManager.refresh(appContext, msgId);
				ReminderManager.cancelAlarm(appContext, msgId, true);
			}
			handler.removeMessages(1);
			Message mSendMsg = handler.obtainMessage(1);
			handler.sendMessageDelayed(mSendMsg, 1500);
		} else {
			MLog.w(null, "flag:" + flag, "id:" + msgId);

			// The NoticeManager refresh is skipped when flag is 5.
			if (flag != 5) {
				NoticeManager.getInstance();
				NoticeManager.refresh(appContext, msgId);
			}
			handler.removeMessages(0);
			Message mSendMsg = handler.obtainMessage(0, flag, msgId);
			handler.sendMessageDelayed(mSendMsg, 2500);
		}
	}

	/**
	 * Posts 9 when show is true and 13 otherwise, then debounces message 2 by 1000 ms.
	 */
	public final void notifyRefresh(boolean show) {
		if (show)
			EventBus.getDefault().post(new DataChangedEvent(9));
		else
			EventBus.getDefault().post(new DataChangedEvent(13));
		handler.removeMessages(2);
		Message message = handler.obtainMessage(2);
		handler.sendMessageDelayed(message, 1000);
	}

	public static void cancelAlarm(Context context, int alarmid, boolean deleteData) {

		// When deleteData is set, CalendarDatabase.reencodeOtherDataById runs for this id before
		// the alarm is cancelled.
		if (deleteData) {
			CalendarDatabase.getInstance(context);
			CalendarDatabase.reencodeOtherDataById(alarmid);
		}

		Intent intent = new Intent("im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_GETNEEDREMINDID");
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The cancel only matches if the action and the request code alarmid are the same as those
		// used when the alarm was set.
		PendingIntent sender = PendingIntent.getBroadcast(context, alarmid, intent, 0);
		am.cancel(sender);
	}

	/**
	 * 增加快捷提醒使用
	 */
	public static void postNotice(int dataId, String tag) {
		MLog.w();
		DataChangedEvent event = new DataChangedEvent(tag);
		event.setData(dataId, 6, 8, 8001);
		EventBus.getDefault().post(event);
	}
}
