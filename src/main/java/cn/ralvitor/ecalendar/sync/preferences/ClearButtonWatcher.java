/*
 * Watches the password field and, after each edit, tells the activity's handler to show (message
 * 8) or hide (message 9) the clear-password button.
 */
package cn.ralvitor.ecalendar.sync.preferences;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class ClearButtonWatcher implements TextWatcher {
    final EmailRegistActivity activity;

    ClearButtonWatcher(EmailRegistActivity a) {
        activity = a;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // TextUtils.isEmpty treats null and zero-length text alike, so both hide the button and
        // refocus the password field.
        if (!TextUtils.isEmpty(s)) {
            activity.handler.sendEmptyMessage(8);
        } else {
            activity.handler.sendEmptyMessage(9);
        }
    }
}
