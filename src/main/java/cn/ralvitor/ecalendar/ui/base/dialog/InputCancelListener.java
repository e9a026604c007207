/*
 * Cancel-button handler for InputDialog. It hides the soft keyboard from the input field first and
 * then dismisses, which also stops any pending keyboard timer; the callback is not called.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class InputCancelListener implements View.OnClickListener {
    final InputDialog dialog;

    InputCancelListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        CalendarUtils.hideKeyboard(this.dialog.inputField);
        this.dialog.dismiss();
    }
}
