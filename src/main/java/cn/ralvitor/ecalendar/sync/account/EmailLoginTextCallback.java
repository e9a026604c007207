/*
 * Passes text changes to the email login activity's handler: message 6 when the text is non-empty,
 * message 7 when it is null or empty.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.ui.base.views.TextChangeListener;

final class EmailLoginTextCallback implements TextChangeListener {
  final EmailLoginActivity activity;

  EmailLoginTextCallback(EmailLoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onTextChanged(String text) {
    if (!TextUtils.isEmpty(text)) {
      activity.handler.sendEmptyMessage(6);
    } else {
      activity.handler.sendEmptyMessage(7);
    }
  }
}
