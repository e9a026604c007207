/*
 * Turns push SDK broadcasts into system notifications. For a payload message (action 10001) it
 * parses the payload bytes as JSON, taking the title from key A, the subtitle from key B and an
 * action object from key C. It then builds a PendingIntent that opens a web page (type 1) or, for
 * a logged-in user, the message list or a task detail screen (type 9). Every notification goes
 * through showNotification, which also reschedules a shared static task on the main handler. Once
 * an action object is handled, feedback with the task and message ids goes to PushManager, except
 * when a type 9 push arrives while logged out.
 */
package cn.ralvitor.ecalendar.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.MessageCenter;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.account.LoginManager;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailNewVisionActivity;
import cn.ralvitor.ecalendar.ui.schedule.NewMessageActivity;

import com.igexin.sdk.PushManager;

import im.ecloud.ecalendar.pro.R;

import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收个推消息
 * 
 */
public class GeTuiPushReceiver extends BroadcastReceiver {
	/**
	 * Static and shared by all receiver instances, so removeCallbacks in showNotification can find
	 * and drop the run posted by an earlier push.
	 */
	private static Runnable clearNotifyTask = new RingAndVibrateTask();

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		MLog.d("push", bundle.getInt("action") + " " + bundle.toString());
		switch (bundle.getInt("action")) {
		// 处理透传消息
		case 10001:
			String taskId = bundle.getString("taskid");
			String messageId = bundle.getString("messageid");
			byte[] payload = bundle.getByteArray("payload");
			String data;
			if (payload != null) {
				// Decoded with the platform default charset; a null payload skips the whole
				// branch, including the feedback call.
				data = new String(payload);
				MLog.d("push", "payload: " + data);
				try {
					JSONObject obj = new JSONObject(data);
					String title = obj.optString("A");
					String subtitle = obj.optString("B");
					JSONObject action = obj.optJSONObject("C");
					if (action != null) {
						Intent openIntent;
						PendingIntent mPendingIntent;
						// A missing or non-numeric type gives -1, which matches no case: nothing
						// is shown, but feedback is still sent below.
						int type = action.optInt("a", -1);
						switch (type) {
						case 1:
							String url = action.optString("b");
							MLog.d("push", "跳转 http: " + url);
							Intent webIntent = new Intent(context, WebViewActivity.class);
							webIntent.putExtra("webTitle", title);
							webIntent.putExtra("webUrl", url);
							webIntent.putExtra("pushTaskId", taskId);
							webIntent.putExtra("pushMsgId", messageId);
							webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// A random request code keeps each PendingIntent separate; with a
							// shared code, FLAG_UPDATE_CURRENT would overwrite the URL extras of
							// earlier notifications. The random notification id likewise keeps
							// every web push as its own entry.
							mPendingIntent = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), webIntent, PendingIntent.FLAG_UPDATE_CURRENT);
							showNotification(context, title, subtitle, mPendingIntent, new Random().nextInt());
							break;
						case 9:
							String sid = action.optString("b");
							MLog.d("push", "跳转 ucg数据 sid: " + sid);
							if (LoginManager.isLoggedIn(context)) {
								context.startService(new Intent(context, SynService.class));
								if (TextUtils.isEmpty(sid)) {
									// 历史推送
									openIntent = new Intent(context, NewMessageActivity.class);
									openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									// The title's hash code is both request code and notification
									// id, so a later push with the same title replaces the earlier
									// notification and updates its intent.
									type = title.hashCode();
									mPendingIntent = PendingIntent.getActivity(context, type, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
									showNotification(context, title, subtitle, mPendingIntent, type);
								} else {

									openIntent = new Intent(context, TaskDetailNewVisionActivity.class);
									openIntent.putExtra("sid", sid);
									openIntent.putExtra("pushTaskId", taskId);
									openIntent.putExtra("pushMsgId", messageId);
									openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									int id;
									// Only the last 8 characters are kept, which always fits in an
									// int. For example, sid "1234567890" becomes id 34567890. The
									// same id is used for the PendingIntent and the notification,
									// so a repeat push for the same sid replaces it. A non-numeric
									// sid uses its hash code instead.
									try {
										if(sid.length() > 8){
											id = Integer.valueOf(sid.substring(sid.length() - 8, sid.length()));
										}else{
											id = Integer.valueOf(sid);
										}
									} catch (NumberFormatException e) {
										id = sid.hashCode();
									}
									mPendingIntent = PendingIntent.getActivity(context, id, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
									showNotification(context, title, subtitle, mPendingIntent, id);
								}
								MessageCenter.getInstance().syncMessages(context);
							} else {
								// 未登录时不发送回执
								return;
							}
							break;
						}
						// Feedback needs both ids; an empty taskid or messageid skips it without
						// affecting the notification.
						if (!TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(messageId)) {
							PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);
							MLog.d("push", taskId, messageId, 90001);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		// 接收cid
		case 10002:
			MLog.d("cid: " + bundle.getString("clientid"));
			break;
		case 10008:
			MLog.d("push", "进程重启");
			break;
		default:
			break;
		}
	}

	/**
	 * 通知栏通知
	 */
	private static void showNotification(Context context, String title, String subtitle, PendingIntent intent, int id) {
		// The small icon switches at API level 21, and the colour comes from the new_theme
		// resource; setAutoCancel removes the notification once it is tapped.
		Notification n = new NotificationCompat.Builder(context).setSmallIcon(android.os.Build.VERSION.SDK_INT >= 21 ? R.drawable.ic_noti_task : R.drawable.app_icon).setContentText(subtitle)
				.setContentTitle(title).setAutoCancel(true).setColor(context.getResources().getColor(R.color.new_theme)).setContentIntent(intent).build();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		MLog.d("push", "title: " + title + " subtitle: " + subtitle + " id: " + id);
		// Posting with an id that is already shown replaces that notification instead of adding a
		// new one.
		nm.notify(id, n);
		// Removing before reposting debounces the task: a burst of pushes runs it once, 2000 ms
		// after the last notification.
		ApplicationManager.mainHandler.removeCallbacks(clearNotifyTask);
		ApplicationManager.mainHandler.postDelayed(clearNotifyTask, 2000);

	}
}
