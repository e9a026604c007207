/*
 * Watches an input field for the bind activity and, after each edit, sends message 8 to its
 * handler when the field has text or message 9 when it is empty.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class BindOauthTextWatcher implements TextWatcher {
  final BindOauthActivity bindOauthActivity;

  BindOauthTextWatcher(BindOauthActivity bindOauthActivity) {
    this.bindOauthActivity = bindOauthActivity;
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void afterTextChanged(Editable s) {
    // Only afterTextChanged reacts, so the handler sees the final content of each edit; the other
    // two callbacks do nothing.
    if (!TextUtils.isEmpty(s)) {
      bindOauthActivity.handler.sendEmptyMessage(8);
    } else {
      bindOauthActivity.handler.sendEmptyMessage(9);
    }
  }
}
