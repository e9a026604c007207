/*
 * Turns a push payload into a notification that opens a screen when tapped. The JSON holds the
 * title in A, the text in B and an action object in C, whose type a picks the target. Type 1 opens
 * a web page at the URL in b. Type 9 syncs and opens either the message list or the task with sid
 * b, but only for a logged-in user. After a handled or unknown type, the push SDK gets feedback
 * code 90001 when both push ids are present.
 */
package cn.ralvitor.ecalendar.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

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

public final class PushNotifier {
    private static Runnable ringRunnable = new RingAndVibrateAlertTask();

    /**
     * Auto-cancel removes the notification once it is tapped, and posting again with the same
     * notificationId replaces the earlier one.
     */
    private static void showNotification(Context context, String title, String content, PendingIntent pendingIntent, int notificationId) {
        // API 21 and above get the ic_noti_task small icon, and older versions get the app icon.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(Build.VERSION.SDK_INT >= 21 ? R.drawable.ic_noti_task : R.drawable.app_icon).setContentText(content).setContentTitle(title).setAutoCancel(true).setColor(context.getResources().getColor(R.color.new_theme)).setContentIntent(pendingIntent);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setVibrate(new long[]{300L});
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        MLog.d("push", "title: " + title + " subtitle: " + content + " id: " + notificationId);
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * A payload without C, or one that is not valid JSON, shows nothing and sends no feedback; a
     * JSON error is only printed.
     */
    public static void handlePush(Context context, String payload, String taskId, String messageId) {
        try {
            JSONObject json = new JSONObject(payload);
            String title = json.optString("A");
            String content = json.optString("B");
            JSONObject action = json.optJSONObject("C");
            if (action != null) {
                // A missing type reads as -1 and falls to default, which shows nothing but still
                // sends feedback.
                switch (action.optInt("a", -1)) {
                    case 1:
                        String url = action.optString("b");
                        MLog.d("push", "跳转 http: " + url);
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("webTitle", title);
                        intent.putExtra("webUrl", url);
                        intent.putExtra("pushTaskId", taskId);
                        intent.putExtra("pushMsgId", messageId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // A random request code and id normally give each web push its own
                        // notification and PendingIntent, rather than replacing an earlier one.
                        showNotification(context, title, content, PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT), new Random().nextInt());
                        break;
                    case 9:
                        String sid = action.optString("b");
                        MLog.d("push", "跳转 ucg数据 sid: " + sid);
                        // A logged-out user gets no notification, no sync and no feedback, because
                        // this branch returns.
                        if (LoginManager.isLoggedIn(context)) {
                            context.startService(new Intent(context, SynService.class));
                            Intent intent2;
                            if (TextUtils.isEmpty(sid)) {
                                intent2 = new Intent(context, NewMessageActivity.class);
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The title's hash serves as both request code and id, so a later
                                // push with the same title replaces the earlier notification.
                                int hashCode = title.hashCode();
                                showNotification(context, title, content, PendingIntent.getActivity(context, hashCode, intent2, PendingIntent.FLAG_UPDATE_CURRENT), hashCode);
                            } else {
                                intent2 = new Intent(context, TaskDetailNewVisionActivity.class);
                                intent2.putExtra("sid", sid);
                                intent2.putExtra("pushTaskId", taskId);
                                intent2.putExtra("pushMsgId", messageId);
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // the last 8 digits of the sid serve as request code and notification id
                                int intValue;
                                try {
                                    // Eight decimal digits stay below Integer.MAX_VALUE, so the
                                    // suffix parse cannot overflow.
                                    intValue = sid.length() > 8 ? Integer.valueOf(sid.substring(sid.length() - 8, sid.length())).intValue() : Integer.valueOf(sid).intValue();
                                } catch (NumberFormatException e) {
                                    intValue = sid.hashCode();
                                }
                                // E.g. sid "1234567890" gives 34567890; a shorter sid is parsed
                                // whole. A non-numeric sid uses its hash code instead.
                                showNotification(context, title, content, PendingIntent.getActivity(context, intValue, intent2, PendingIntent.FLAG_UPDATE_CURRENT), intValue);
                            }
                            // Runs for both sid cases, after the notification is posted.
                            MessageCenter.getInstance().syncMessages(context);
                            break;
                        }
                        return;
                    default:
                        break;
                }
                // TextUtils.isEmpty treats null and empty alike, so both ids must be non-empty.
                if (!TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(messageId)) {
                    PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);
                    MLog.d("push", taskId, messageId, Integer.valueOf(90001));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
