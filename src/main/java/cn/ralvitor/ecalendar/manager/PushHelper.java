/*
 * Starts the push SDK and registers an alias for either the device or the signed-in user, with
 * PushAliasCallback storing the outcome. initPush initializes PushManager and registers its intent
 * service before making its own non-forced bindPushAlias call. It always passes the application
 * context on.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.social.PushAliasRegister;
import cn.ralvitor.ecalendar.social.ResultCallback;
import cn.ralvitor.ecalendar.service.GeTuiPushIntentService;
import cn.ralvitor.ecalendar.service.GeTuiPushService;
import cn.ralvitor.ecalendar.sync.SyncPreferences;

import com.igexin.sdk.PushManager;

public final class PushHelper {
   /**
    * One shared callback instance serves every registration.
    */
   private static ResultCallback callback = new PushAliasCallback();

   public static void initPush(Context context) {
      PushManager.getInstance().initialize(context.getApplicationContext(), GeTuiPushService.class);
      PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), GeTuiPushIntentService.class);
      bindPushAlias(context.getApplicationContext(), false);
   }

   public static void bindPushAlias(Context context, boolean force) {
      String alias = SettingsManager.getInstance(context).getLanguage();
      // A saved alias skips registration unless force is true. An empty one, as left by a failed
      // bind, always registers again.
      if (!force && !TextUtils.isEmpty(alias)) {
         MLog.d("push", "Push bind alias: " + alias + "已绑定");
      } else {
         String userId = SyncPreferences.getInstance(context).getUserId();
         // Signed-out devices register by device id with an empty user id; signed-in users
         // register by user id with an empty device id.
         if (TextUtils.isEmpty(userId)) {
            PushAliasRegister.register(context, CalendarUtils.getDeviceId(context), "", callback);
         } else {
            PushAliasRegister.register(context, "", userId, callback);
         }
      }

   }
}
