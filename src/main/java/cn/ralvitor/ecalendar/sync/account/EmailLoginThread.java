package cn.ralvitor.ecalendar.sync.account;

import android.content.Intent;
import android.text.TextUtils;

final class EmailLoginThread extends Thread {
  final EmailLoginActivity activity;
  final String email;
  final String password;

  EmailLoginThread(EmailLoginActivity activity, String email, String password) {
    this.activity = activity;
    this.email = email;
    this.password = password;
  }

  /**
   * Runs login off the UI thread. Message 0 goes first and a null result sends 5 at once. Otherwise
   * the sync broadcast goes out only when uid is non-empty, and 5 is sent either way.
   */
  @Override
  public final void run() {
    activity.handler.sendEmptyMessage(0);
    activity.syncBean = activity.userInfoManager.login(email, password, "");
    if (activity.syncBean == null) {
      activity.handler.sendEmptyMessage(5);
    } else {
      if (activity.syncBean != null && !TextUtils.isEmpty(activity.syncBean.uid)) {
        final Intent i = new Intent("im.ecloud.ecalendar.pro_EXEC_SYNC");
        activity.sendBroadcast(i);
      }
      activity.handler.sendEmptyMessage(5);
    }
  }
}
