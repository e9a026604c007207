/*
 * Confirm-button handler for InputDialog that passes the entered text to the dialog's callback and
 * closes the dialog, or flags the field as required when it is empty.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

final class InputConfirmListener implements View.OnClickListener {
    final InputDialog dialog;

    InputConfirmListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The check runs on the untrimmed text, so "  " passes and the callback receives "" after
        // trim. callback must have been set, because it is called here without a null check.
        if (this.dialog.inputField.getText() != null && !this.dialog.inputField.getText().toString().equals("")) {
            CalendarUtils.hideKeyboard(this.dialog.inputField);
            this.dialog.callback.onInput(this.dialog.inputField.getText().toString().trim());
            this.dialog.dismiss();
        } else if (!this.dialog.allowEmpty) {
            this.dialog.inputField.setError(this.dialog.context.getString(R.string.canNotNull));
        }
    }
}
