/*
 * Forwards text changes to the bind activity's handler: message 6 for non-empty text, message 7
 * for null or empty text.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.ui.base.views.TextChangeListener;

final class BindOauthTextCallback implements TextChangeListener {
    final BindOauthActivity activity;

    BindOauthTextCallback(BindOauthActivity activity) {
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
