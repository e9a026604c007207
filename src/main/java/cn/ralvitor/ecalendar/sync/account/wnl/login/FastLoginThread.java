/*
 * Logs in with the phone and verification code off the UI thread and stores the result in the
 * activity's areaCodeInfo. A non-null result with a non-empty access token triggers a sync
 * broadcast, saves the phone as the push token and posts what 4. Anything else posts what 5.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.sync.SyncPreferences;

final class FastLoginThread extends Thread {
    final PhoneFastLoginActivity activity;
    final String phone;
    final String password;

    FastLoginThread(PhoneFastLoginActivity activity, String phone, String password) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
    }

    public void run() {
        activity.handler.sendEmptyMessage(0);
        // areaCodeInfo is assigned before either message is posted, because the handler's what-4
        // and what-5 branches read it.
        activity.areaCodeInfo = activity.accountManager.loginByCode(phone, password, activity.areaCodeText.getText().toString().trim());
        if (activity.areaCodeInfo != null && !TextUtils.isEmpty(this.activity.areaCodeInfo.acctk)) {
            activity.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_EXEC_SYNC"));
            SyncPreferences.getInstance(activity.activity).setPushToken(this.phone);
            activity.handler.sendEmptyMessage(4);
            return;
        }
        activity.handler.sendEmptyMessage(5);
    }
}
