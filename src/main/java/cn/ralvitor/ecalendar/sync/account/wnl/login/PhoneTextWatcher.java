/*
 * Shows the clear control of PhoneFirstActivity only while the phone field holds text.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class PhoneTextWatcher implements TextWatcher {
    final PhoneFirstActivity activity;

    PhoneTextWatcher(PhoneFirstActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // The watcher reads phoneEdit instead of s, so it gives the right answer only when
        // attached to that field. 0 is View.VISIBLE and 8 is View.GONE, which also frees the
        // control's space in the layout.
        if (!TextUtils.isEmpty(this.activity.phoneEdit.getText().toString())) {
            this.activity.clearNameView.setVisibility(0);
        } else {
            this.activity.clearNameView.setVisibility(8);
        }
    }
}
