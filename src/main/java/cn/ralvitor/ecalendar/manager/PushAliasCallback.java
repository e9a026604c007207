/*
 * Receives the result of registering a push alias and keeps the saved alias in SettingsManager's
 * language field in step with PushManager. On success, the alias is saved only if binding worked;
 * otherwise the saved value is cleared. On failure, any saved alias is unbound first and then
 * cleared. An empty saved value is what makes PushHelper.bindPushAlias register again.
 */
package cn.ralvitor.ecalendar.manager;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.social.ResultCallback;

import com.igexin.sdk.PushManager;

final class PushAliasCallback implements ResultCallback {
   @Override
   public final void onStart() {
   }

   @Override
   public final void onSuccess(Object data) {
      String alias = (String)data;
      boolean succeeded = PushManager.getInstance().bindAlias(ApplicationManager.appContext, alias);
      MLog.d("push", "Push bind alias: " + alias + " " + succeeded);
      if(succeeded) {
         SettingsManager.getInstance(ApplicationManager.appContext).setLanguage(alias);
      } else {
         SettingsManager.getInstance(ApplicationManager.appContext).setLanguage("");
      }
   }

   @Override
   public final void onFailure(Object data) {
      SettingsManager settings = SettingsManager.getInstance(ApplicationManager.appContext);
      String alias = settings.getLanguage();
      if(!android.text.TextUtils.isEmpty(alias)) {
         boolean succeeded = PushManager.getInstance().unBindAlias(ApplicationManager.appContext, alias, true);
         MLog.d("push", "Push unbind alias: " + alias + " " + succeeded);
      }

      settings.setLanguage("");
   }
}
