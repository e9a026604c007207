/*
 * Relays each text change in the account field to the activity's handler: message 6 when there is
 * text, message 7 when it is empty, which shows or hides the clear-name button.
 */
package cn.ralvitor.ecalendar.sync.preferences;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.ui.base.views.TextChangeListener;

final class AccountInputListener implements TextChangeListener {
    final EmailRegistActivity activity;

    AccountInputListener(EmailRegistActivity a) {
        activity = a;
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
